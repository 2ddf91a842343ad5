/*
 * Bottom-sheet dialog that sends text, an image or a web page to WeChat through the app's shared
 * API object, either to a chat or to the timeline. The caller first stores content with one of the
 * set...Data methods and picks the kind with setShareContentType. A tap on one of the two rows
 * then records the target scene, builds a SendMessageToWX request for the chosen kind and
 * dismisses the dialog. The stored fields are never cleared, so values from an earlier setter call
 * stay in place until they are overwritten.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.weltania.zmdialect.R
import com.weltania.zmdialect.CalendarApp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import app.util.BitmapUtils
import app.util.ScreenUtils
import image.ImageLoader

class ShareDialog(context: Context) : Dialog(context, com.aliyun.player.R.style.Theme_AppCompat_Dialog), View.OnClickListener {


    /**
     * Source image for kind 1; shareDrawable sends nothing while it is null.
     */
    private var bitmap: Bitmap? = null

    private var title: String? = null
    private var description: String? = null
    private var url: String? = null
    /**
     * Copied into the transaction field of every request, whichever kind is sent.
     */
    private var transaction: String? = null
    private var urlIcon: String? = null
    //分享到
    private var shareType: Int = 0
    //分享
    private var shareContentType: Int = -1

    @SuppressLint("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogWindow = window!!
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)

        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Integer division: on a 2400-pixel-tall screen the sheet is 480 pixels high.
        lp.height = ScreenUtils.getScreenHeight() / 5 //设置高度
        dialogWindow.attributes = lp

        findViewById<LinearLayout>(R.id.llWx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llWxFriend).setOnClickListener(this)

    }

    /**
     * 传入图片数据
     */
    fun setDrawableData(bitmap: Bitmap, transaction: String) {
        this.bitmap = bitmap
        this.transaction = transaction
    }

    /**
     * 传入文字数据
     */
    fun setTextData(description: String, transaction: String) {
        this.description = description
        this.transaction = transaction
    }

    /**
     * 传入网页数据
     */
    fun setUrlData(url: String, title: String, description: String, transaction: String, urlIcon: String?) {
        this.url = url
        this.description = description
        this.title = title
        this.transaction = transaction
        this.urlIcon = urlIcon
    }


    fun setShareContentType(type: Int) {
        shareContentType = type
    }

    override fun onClick(v: View?) {
        // Only the two rows have this listener, so any other id falls through with no effect.
        when (v!!.id) {
            R.id.llWx -> {
                shareType = SendMessageToWX.Req.WXSceneSession
                shareToContent()
            }
            R.id.llWxFriend -> {
                shareType = SendMessageToWX.Req.WXSceneTimeline
                shareToContent()
            }

        }
    }

    private fun shareToContent() {
        // 0 is text, 1 is image and 2 is web page; any other value, including the initial -1,
        // sends nothing, yet the dialog still closes.
        when (shareContentType) {
            0 ->
                shareText()
            1 ->
                shareDrawable()
            2 ->
                shareUrl()
        }
        dismiss()
    }

    /**
     * 纯文字
     */
    private fun shareText() {
        val textObj = WXTextObject()
        textObj.text = description
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = description
        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        req.scene = shareType
        // If the shared API object is null, the request is dropped without notice.
        CalendarApp.wxApi?.sendReq(req)
    }

    /**
     * 图片
     */
    private fun shareDrawable() {
        bitmap?.let {
            val imgObj = WXImageObject(it)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            // The thumbnail is a fixed 150 by 150, ignoring aspect ratio, while the full bitmap
            // goes into the image object.
            val thumbBmp = Bitmap.createScaledBitmap(it, 150, 150, true)
            // The flag is true only when scaling returned a new object rather than the source
            // bitmap itself.
            msg.thumbData = BitmapUtils.instance.bmpToByteArray(thumbBmp, thumbBmp !== it)
            val req = SendMessageToWX.Req()
            req.transaction = transaction
            req.message = msg
            req.scene = shareType
            CalendarApp.wxApi?.sendReq(req)
        }
    }

    /**
     * url
     */
    private fun shareUrl() {

        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        //缩略图
        val thumb: Bitmap = if (urlIcon == null) {
            BitmapFactory.decodeResource(context.resources, R.mipmap.icon_lancher)
        } else {
            ImageLoader.instance.loadBitmap(context, urlIcon!!)
        }

        msg.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        req.scene = shareType
        CalendarApp.wxApi?.sendReq(req)
    }
}
