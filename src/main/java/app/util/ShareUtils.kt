/*
 * Builds and sends share requests. Each of the four show methods creates a fresh ShareDialog, sets
 * a numeric content type and the matching data, then shows the dialog. shareTextToWx skips the
 * dialog and sends a plain text message through the WX open SDK client held by CalendarApp.
 * Callers go through the shared instance, and no state is kept between calls.
 */
package app.util

import android.app.Activity
import android.graphics.Bitmap
import com.weltania.zmdialect.CalendarApp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import common.UrlProvider
import app.dialog.ShareDialog

class ShareUtils {

    companion object {
        /**
         * Kotlin's default lazy delegate is synchronized, so the object is created on first access
         * and every caller gets the same one.
         */
        val instance: ShareUtils by lazy { ShareUtils() }

        const val SHARE_WEATHER_STATE = "有财天气，伴你出行"
        const val SHARE_FOR_MORE_LOTTERY = "1"
        const val SHARE_DRAWABLE = "2"
        const val SHARE_NO_LOTTERY_DIALOG = "3"
        const val SHARE_VIDEO_STATE = "分享给你一个视频"
    }

    /**
     * 分享天气
     */
    fun showShareWeather(activity: Activity) {
        // Type 2 goes with setUrlData. The trailing null means no icon URL, unlike showShareVideo,
        // which passes urlIcon through.
        val shareDialog = ShareDialog(activity)
        shareDialog.setShareContentType(2)
        shareDialog.setUrlData(UrlProvider.getWeatherUrl(), "有财万年历", "今日天气预报，点开福运到", SHARE_WEATHER_STATE, null)
        shareDialog.show()
    }

    /**
     * 文字内容分享
     */
    fun showSharePriseForMoreLottery(activity: Activity, shareInfo: String) {
        val shareDialog = ShareDialog(activity)
        // Type 0 goes with setTextData and type 1 with setDrawableData. The second argument is one
        // of the tag constants declared above.
        shareDialog.setShareContentType(0)
        shareDialog.setTextData(shareInfo, SHARE_FOR_MORE_LOTTERY)
        shareDialog.show()
    }

    /**
     * 图片分享
     */
    fun showDrawableForMoreLottery(activity: Activity, shareBitmap: Bitmap) {
        val shareDialog = ShareDialog(activity)
        shareDialog.setShareContentType(1)
        shareDialog.setDrawableData(shareBitmap, SHARE_DRAWABLE)
        shareDialog.show()
    }

    /**
     * 视频分享
     */
    fun showShareVideo(activity: Activity, id: String, urlIcon: String?, description: String) {
        val shareDialog = ShareDialog(activity)
        shareDialog.setShareContentType(2)
        shareDialog.setUrlData(UrlProvider.getShareVideoUrl(id), "有财万年历", description, SHARE_VIDEO_STATE, urlIcon)
        shareDialog.show()
    }

    /**
     * 分享文本到朋友圈或者聊天list
     */
    fun shareTextToWx(description: String, transaction: String, scene: Int) {
        val textObj = WXTextObject()

        textObj.text = description

        val msg = WXMediaMessage()
        msg.mediaObject = textObj

        msg.description = description

        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        req.scene = scene

        // If wxApi is null, the request is dropped and nothing reports the failure. The
        // transaction string lets a caller match the SDK's response to this request.
        CalendarApp.wxApi?.sendReq(req)
    }

}
