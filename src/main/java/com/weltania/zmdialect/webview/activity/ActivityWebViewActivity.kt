/*
 * Hosts a web page whose intercepted links are turned into in-app routes or share actions. logic()
 * installs a progress chrome client and an InterceptWebViewClient on the layout's webView. The
 * callback parses the intercepted URL's query, routes first when jump_action is present, and
 * otherwise dispatches on share_action. Each share branch calls a share helper, then calls the
 * presenter's shareMiniProgram with its own tag and a path.
 */
package com.weltania.zmdialect.webview.activity

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
import com.weltania.zmdialect.webview.BaseWebView
import com.weltania.zmdialect.webview.InterceptWebViewClient
import com.weltania.zmdialect.webview.ProgressChromeClient
import db.UserSession
import app.route.RouteManager
import app.util.shareMiniInviteFriend
import app.util.shareMiniUploadVideo
import app.util.shareWebpageWeChat

/**
 * 拦截活动页面
 */
class ActivityWebViewActivity : BaseWebViewActivty() {
    /**
     * Created with the activity and used by every share branch to send the mini program share.
     */
    val mShareVideoPresenter = ShareVideoPresenter()

    override fun getWebView(): WebView {
        return this.findViewById<BaseWebView>(R.id.webView)
    }

    override fun getWebTitleView(): TextView {
        return this.findViewById(R.id.tv_title)
    }

    override fun getBackView(): View {
        return this.findViewById(R.id.ivBack)
    }

    /**
     * This override does nothing when a page fails to load.
     */
    override fun showWebErrorView() {}

    override fun resLayout(): Int {
        return R.layout.activity_recall_friends_web_view
    }

    override fun logic() {
        this.findViewById<BaseWebView>(R.id.webView).webChromeClient = ProgressChromeClient(webChromeListener())
        // The lambda receives the full intercepted URL string and runs only for URLs that
        // InterceptWebViewClient matched.
        this.findViewById<BaseWebView>(R.id.webView).webViewClient = InterceptWebViewClient(pageStatusChangeListener(),{
            val uri = Uri.parse(it)
            //跳转页面
            val jumpAction = uri.getQueryParameter("jump_action") ?: ""
            if (!jumpAction.isBlank()) {
                RouteManager.navigate(this@ActivityWebViewActivity, "zmdialect://$jumpAction", null)
                return@InterceptWebViewClient
            }
            val shareAction = uri.getQueryParameter("share_action") ?: ""
            //分享处理
            if (!shareAction.isBlank()) {
                // A share_action value that matches no branch leaves the intercept doing nothing.
                when (shareAction) {
                    //分享 - 小程序分享图片
                    "invite_upload_video" -> {
                        shareMiniUploadVideo(resources, typeDes = "邀请")
                        //透传的path
                        val downloadPath = String.format("pages/detail/shareUpload?deviceType=android&isApp=true&pOpenId=%s", UserSession.openId)
                        mShareVideoPresenter.shareMiniProgram(CalendarApp.getAppContext(), "share_upload_zm_path_intercept_web", downloadPath, "")
                    }
                    //分享 - 小程序唤醒视频接口
                    "invite_upload_video_call" -> {
                        shareMiniUploadVideo(resources, true, "提醒")
                        //透传的path
                        val downloadPath = String.format("pages/detail/shareUpload?deviceType=android&isApp=true&pOpenId=%s", UserSession.openId)
                        // Uses the same path as the plain upload invite with &call=true appended,
                        // under its own tag.
                        mShareVideoPresenter.shareMiniProgram(CalendarApp.getAppContext(), "share_upload_zm_path_intercept_web_call", "${downloadPath}&call=true", "")
                    }
                    //分享 - 小程序分享图片
                    "invite_friend" -> {
                        shareMiniInviteFriend(resources)
                        //透传的path
                        val downloadPath = String.format("pages/ground/appGround?deviceType=android&pOpenId=%s", UserSession.openId)
                        mShareVideoPresenter.shareMiniProgram(CalendarApp.getAppContext(), "share_invite_friends_zm_path_intercept_web", downloadPath, "")
                    }
                    //分享 -  落地页
                    "landing_page" -> {
                        // Decodes the share thumbnail from resources each time this action is
                        // intercepted.
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.img_share)
                        val shareUrl = "http://share.example"
                        shareWebpageWeChat(shareUrl, "您在好乡音中还有现金红包待提现", "看视频做任务，守护值兑换红包，海量现金等你来拿!", bitmap)
                        //透传的path
                        mShareVideoPresenter.shareMiniProgram(CalendarApp.getAppContext(), "share_landing_page_zm_path_intercept_web", shareUrl, "")
                    }
                }
            }
        })
    }
}
