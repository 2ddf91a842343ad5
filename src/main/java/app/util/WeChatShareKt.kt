/*
 * Builds WeChat OpenSDK requests for sharing text, images, music, video, webpages and mini
 * programs, for launching a mini program and for login authorization, and sends each one through
 * the shared CalendarApp.wxApi. Most share functions wrap a media object in a WXMediaMessage,
 * attach a thumbnail as bytes from BitmapUtils, and pass the message to buildReq, which fills
 * transaction, message and scene. CalendarApp.wxApi must be set before any call, because each call
 * dereferences it with !!. Every function that calls sendReq, except authLoginWeChat, catches any
 * Exception and shows a toast instead of throwing. The mini-program helpers at the end build page
 * paths from UserSession data and delegate to shareMiniProgramWeChat.
 */
package app.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.annotation.IntRange
import app.constant.MiniProgramEnv
import app.dialog.LoadingDialog
import image.ImageLoader
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXGameVideoFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import db.UserSession
import app.util.ToastUtil2
import java.io.File

fun shareTextWeChat(
    text: String,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_TEXT_WECHAT"
) {
    // The try covers both building and sending. A null CalendarApp.wxApi throws at !!, and like
    // any other Exception here it ends as a printed stack trace and a toast, so the caller never
    // sees the failure.
    try {
        val textObj = WXTextObject().apply {
            this.text = text
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObj
        }
        // The scene defaults to WXSceneSession, and the caller may pass another
        // SendMessageToWX.Req scene constant. The transaction string is copied unchanged into the
        // request.
        val req = buildReq(transaction, msg, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}


/**
 *  分享图片到微信
 *
 * @param bmp      分享的图片
 * @param thumbBmp 显示在微信的预览图
 * @param scene    消息分享的场景
 */
fun shareImageWeChat(
    bmp: Bitmap,
    thumbBmp: Bitmap,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_IMAGE_WECHAT"
) {
    try {
        // The full image goes in as a Bitmap, while the preview goes separately as bytes, so the
        // two bitmaps are independent parameters.
        val wxImgObj = WXImageObject(bmp)
        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = wxImgObj
        // The byte conversion runs inside the try, so a failure in BitmapUtils.bmpToByteArray also
        // ends in the toast and nothing is sent.
        wxMediaMessage.thumbData = BitmapUtils.instance.bmpToByteArray(
            thumbBmp, true
        )
        val req = buildReq(transaction, wxMediaMessage, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * 分享文件图片到微信
 *
 * @param path      the file path
 * @param thumbBmp  the thumbnail
 * @param scene     target Scene defined at [SendMessageToWX.Req]
 * @param transaction transaction defined at [BaseReq]
 */
fun shareImageWeChat(
    path: String,
    thumbBmp: Bitmap,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_IMAGE_WECHAT"
) {
    try {
        val file = File(path)
        // A missing file is only logged. Execution continues, and the request is still built with
        // this path and sent.
        if (!file.exists()) {
            Log.e("微信分享", "------>图片不存在")
        }
        // This overload sets only imagePath on the image object and passes no bitmap data.
        val wxImgObj = WXImageObject().apply {
            this.imagePath = path
        }
        val wxMediaMessage = WXMediaMessage()
        wxMediaMessage.mediaObject = wxImgObj
        wxMediaMessage.thumbData = BitmapUtils.instance.bmpToByteArray(
            thumbBmp, true
        )
        val req = buildReq(transaction, wxMediaMessage, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * @param musicUrl      目标音乐的 Url
 * @param title         标题
 * @param description   描述
 * @param thumbBmp      收到显示的缩略图
 * @param scene         目标场景
 * @param transaction   transaction字段用于唯一标识一个请求
 * @param urlType       musicUrl, musicLowBandUrl, musicDataUrl, musicLowBandDataUrl
 */
fun shareMusicWeChat(
    musicUrl: String,
    title: String,
    description: String,
    thumbBmp: Bitmap,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_MUSIC_WECHAT",
    @IntRange(from = 0, to = 3) urlType: Int = 0
) {
    try {
        val music = WXMusicObject().apply {
            // urlType picks which one of the four URL fields receives musicUrl; for example,
            // urlType 2 sets only musicDataUrl. @IntRange is only a lint check, so a value outside
            // 0..3 matches no branch and the object is sent with no URL set.
            when (urlType) {
                0 -> this.musicUrl = musicUrl
                1 -> this.musicLowBandUrl = musicUrl
                2 -> this.musicDataUrl = musicUrl
                3 -> this.musicLowBandDataUrl = musicUrl
            }
        }
        val msg = WXMediaMessage().apply {
            this.mediaObject = music
            this.title = title
            this.description = description
            thumbData = BitmapUtils.instance.bmpToByteArray(thumbBmp, true)
        }
        val req = buildReq(transaction, msg, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * @param videoUrl      目标视频的的 Url
 * @param title         标题
 * @param description   描述
 * @param thumbBmp      收到显示的缩略图
 * @param urlType       videoUrl, videoLowBandUrl
 * @param scene         目标场景
 * @param transaction   transaction字段用于唯一标识一个请求
 */
fun shareVideoWeChat(
    videoUrl: String,
    title: String,
    description: String,
    thumbBmp: Bitmap? = null,
    @IntRange(from = 0, to = 1) urlType: Int = 0,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_VIDEO_WECHAT"
) {
    try {
        val video = WXVideoObject().let {
            // Any urlType other than 0, not only 1, stores the URL as videoLowBandUrl.
            if (urlType == 0) {
                it.videoUrl = videoUrl
            } else {
                it.videoLowBandUrl = videoUrl
            }
            it
        }
        val wxMediaMessage = WXMediaMessage(video).apply {
            this.title = title
            this.description = description
            this.mediaTagName = mediaTagName
            this.messageAction = messageAction
            // A thumbnail is attached only for urlType 0, and then thumbBmp must not be null. The
            // default null throws at !!, the catch turns that into the toast, and nothing is sent.
            // For any other urlType, thumbBmp is ignored.
            if (urlType == 0) {
                thumbData = BitmapUtils.instance.bmpToByteArray(thumbBmp!!, true)
            }
        }
        val req = buildReq(transaction, wxMediaMessage, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * @param path          目标文件路径
 * @param title         标题
 * @param description   描述
 * @param scene         目标场景SendMessageToWX.Req.WXSceneSession ：分享至好友
 * @param transaction   transaction字段用于唯一标识一个请求
 */
fun shareVideoWeChat(
    path: String,
    title: String,
    description: String,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_VIDEO_WECHAT"
) {
    try {
        // This overload shares a local file through WXGameVideoFileObject instead of a video URL.
        val videoObj = WXGameVideoFileObject().apply {
            filePath = path
        }
        val msg = WXMediaMessage().apply {
            // The thumbnail is decoded from the same path through BitmapUtils.decodeSampledBitmap
            // with 150, 150 and true. It is set with setThumbImage rather than by assigning
            // thumbData.
            setThumbImage(BitmapUtils.instance.decodeSampledBitmap(path, 150, 150, true))
            this.title = title
            this.description = description
            mediaObject = videoObj
        }
        val req = buildReq(transaction, msg, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * @param webpageUrl    目标页面的UEL地址
 * @param title         标题
 * @param description   描述
 * @param thumbBmp      收到显示的缩略图
 * @param scene         目标场景
 * @param transaction   transaction字段用于唯一标识一个请求
 */
fun shareWebpageWeChat(
    webpageUrl: String,
    title: String,
    description: String,
    thumbBmp: Bitmap,
    scene: Int = SendMessageToWX.Req.WXSceneSession,
    transaction: String = "SHARE_WEBPAGE_WECHAT"
) {
    try {
        // The webpage object is passed to the WXMediaMessage constructor instead of being assigned
        // to mediaObject afterwards.
        val webpage = WXWebpageObject().apply { this.webpageUrl = webpageUrl }
        val msg = WXMediaMessage(webpage).apply {
            this.title = title
            this.description = description
            this.thumbData = BitmapUtils.instance.bmpToByteArray(thumbBmp, true)
        }
        val req = buildReq(transaction, msg, scene)
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * 分享小程序到微信
 *
 * @param webpageUrl     网页地址
 * @param thumbBmp       小程序封面
 * @param path           小程序页面的路径
 * @param title          标题
 * @param description    描述
 * @param id             小程序原始ID
 * @param transaction    transaction用于唯一标识一个请求
 * @param miniprogramType 可以选择小程序类型，如正式版，开发版，体验版
 */
fun shareMiniProgramWeChat(
    path: String = "",
    thumbBmp: Bitmap? = null,
    webpageUrl:String = "http://share.example",
    title: String = "",
    description: String = "",
    id: String = "YOUR_MINI_PROGRAM_ID",
    transaction: String = "SHARE_MINI_PROGRAM_WECHAT",
    @IntRange(from = 0, to = 2) miniprogramType: Int = MiniProgramEnv.currentType()
) {
    try {
        // The id is sent as userName. The miniprogramType default, MiniProgramEnv.currentType(),
        // is evaluated anew on each call, because Kotlin evaluates default arguments per call.
        val miniObj = WXMiniProgramObject().apply {
            this.webpageUrl = webpageUrl
            this.miniprogramType = miniprogramType
            this.userName = id
            this.path = path
        }
        val msg = WXMediaMessage(miniObj).apply {
            this.title = title
            this.description = description
            // A null thumbBmp leaves thumbData unset, and the rest of the message is sent as
            // normal.
            if (thumbBmp != null) thumbData = BitmapUtils.instance.bmpToByteArray(thumbBmp, true)
        }
        // This request skips buildReq. The scene is fixed to WXSceneSession, and the function has
        // no scene parameter.
        val req = SendMessageToWX.Req().apply {
            this.transaction = transaction
            this.message = msg
            this.scene = SendMessageToWX.Req.WXSceneSession
        }
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * 打开微信小程序
 *
 * @param path           小程序页面的路径
 * @param id             小程序原始ID
 * @param miniprogramType 可以选择小程序类型，如正式版，开发版，体验版
 */
fun openMiniProgramWeChat(
    path: String = "",
    @IntRange(from = 0, to = 2) miniprogramType: Int = MiniProgramEnv.currentType(),
    id: String = "YOUR_MINI_PROGRAM_ID"
) {
    try {
        // A launch uses WXLaunchMiniProgram.Req rather than a share message, so no transaction,
        // message or scene is set. On failure only the toast is shown, with no stack trace.
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = id
            this.path = path
            this.miniprogramType = miniprogramType
        }
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        ToastUtil2.show("打开微信失败")
    }
}

/**
 * 通过 transaction 字段来区分请求
 */
private fun buildReq(
    transaction: String,
    msg: WXMediaMessage,
    scene: Int = SendMessageToWX.Req.WXSceneSession
): SendMessageToWX.Req {
    // Every caller in this file passes scene explicitly, so the default here never applies to
    // them.
    return SendMessageToWX.Req().apply {
        this.transaction = transaction
        this.message = msg
        this.scene = scene
    }
}

/**
 * 登录微信
 */
fun authLoginWeChat(
    scope: String = "snsapi_userinfo",
    state: String = "AUTH_LOGIN_WECHAT_STATE"
) {
    // This call has no try/catch, unlike the share functions. A failure in CalendarApp.wxApi!! or
    // sendReq reaches the caller.
    SendAuth.Req().apply {
        this.scope = scope
        this.state = state
        CalendarApp.wxApi!!.sendReq(this)
    }
}

/**
 * 小程序 - 邀请好友
 */
fun shareMiniInviteFriend(resources: Resources) {
    // With openId "u1", the path becomes "pages/ground/appGround?deviceType=android&pOpenId=u1".
    // The title embeds UserSession.nickname().
    val path = String.format("pages/ground/appGround?deviceType=android&pOpenId=%s", UserSession.openId)
    val title = "@${UserSession.nickname()}邀请您成为方言守护者 领现金红包"
    // The drawable is decoded on each call and used as the thumbnail. webpageUrl, description, id,
    // transaction and miniprogramType keep the defaults of shareMiniProgramWeChat.
    shareMiniProgramWeChat(path, thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.ic_share_friend), title = title)
}
/**
 * 小程序 - 上传乡音
 */
fun shareMiniUploadVideo(resources: Resources, isCall: Boolean = false, typeDes: String) {
    val uploadPath = String.format("pages/detail/shareUpload?deviceType=android&isApp=true&pOpenId=%s", UserSession.openId)
    // With openId "u1" and isCall true, the path ends in
    // "shareUpload?deviceType=android&isApp=true&pOpenId=u1&call=true". With isCall false, it ends
    // at pOpenId=u1.
    val path = if (isCall) "$uploadPath&call=true" else uploadPath
    // typeDes is placed right after the nickname in the title, with no separator.
    val title = "@${UserSession.nickname()}${typeDes}您上传家乡方言视频 领现金红包"
    shareMiniProgramWeChat(path, thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.ic_share_upload_video), title = title)
}

/**
 * 小程序 - 分享指定视频id跳转到视频详情
 */
fun shareMiniVideo(url: String, id: String, resources: Resources, title: String?) {
    // For a URL, the cover is loaded asynchronously and the share happens in the loader's
    // callback. Otherwise, a bundled drawable is used at once. Both branches build the same path
    // and use the transaction SHARE_MINI_PROGRAM_WECHAT_VIDEO_DETAIL.
    if(url.isUrl()) {
        // The dialog uses CalendarApp.context rather than a context from the caller. It is
        // dismissed first thing in the callback, before the share request is built.
        LoadingDialog.show(CalendarApp.context!!, "正在分享中")
        ImageLoader.instance.loadBitmap(CalendarApp.context!!, url) {
            LoadingDialog.dismiss()
            val path = String.format("pages/detail/videoPlayDetail?deviceType=android&mid=%s&pOpenId=%s", id, UserSession.openId)
            // A null title becomes an empty string. The id parameter goes into the path as mid,
            // while the mini program id keeps its default.
            shareMiniProgramWeChat(path, thumbBmp = it, title = title?:"", transaction = "SHARE_MINI_PROGRAM_WECHAT_VIDEO_DETAIL")
        }
    }else{
        val path = String.format("pages/detail/videoPlayDetail?deviceType=android&mid=%s&pOpenId=%s", id, UserSession.openId)
        shareMiniProgramWeChat(path, thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.share_mini_program), title = title?:"", transaction = "SHARE_MINI_PROGRAM_WECHAT_VIDEO_DETAIL")

    }
}


/**
 * 打开微信小程序
 *
 * @param path           小程序页面的路径
 * @param id             小程序原始ID
 * @param miniprogramType 可以选择小程序类型，如正式版，开发版，体验版
 */
fun openMagicMiniProgramWeChat(
    path: String = "",
    @IntRange(from = 0, to = 2) miniprogramType: Int = MiniProgramEnv.currentType(),
    id: String = "YOUR_MINI_PROGRAM_ID"
) {
    // This builds the same launch request as openMiniProgramWeChat, with the same defaults and the
    // same toast-only failure handling.
    try {
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = id
            this.path = path
            this.miniprogramType = miniprogramType
        }
        CalendarApp.wxApi!!.sendReq(req)
    } catch (e: Exception) {
        ToastUtil2.show("打开微信失败")
    }
}
