/*
 * Hosts a web page chosen from intent extras: a plain URL, plus optional lottery or logistics
 * data. That data is pushed into the page by calling page-side JavaScript functions after each
 * load finishes. init installs the page and chrome clients, then initData reads the extras and
 * loads the URL. onNewIntent repeats initData, so a reused activity replaces its fields and
 * reloads. The chrome client moves HTML5 video into a separate container and switches orientation,
 * and onConfigurationChanged follows with full-screen window flags. Back navigation walks the page
 * history before closing.
 */
package com.weltania.zmdialect.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.base.widget.webview.CommonWebView
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import db.UserSession
import app.dialog.LoadingDialog
import app.common.CommonDef
import kotlinx.android.synthetic.main.activity_web_view_common.*
import app.intent.IntentUtils

// 增加视频全屏播放
class CommonWebActivity : BaseActivity(), View.OnClickListener {

    /**
     * All six fields are set only by initData from intent extras, and are null when an extra is
     * missing.
     */
    private var url: String? = null//链接
    private var moreLotteryUrl: String? = null//获取更多抽奖地址
    private var logisticsUrl: String? = null//查看物流
    private var logisticsCompanyCode: String? = null//查看物流公司编码
    private var logisticsListUrl: String? = null//查看物流列表
    private var prizeId: String? = null//中奖奖品id
    companion object {
        /**
         * Starts this activity through IntentUtils.createIntent. What the page then shows depends
         * on the extras that intent carries.
         */
        fun startWithForMoreLottery(context: Context) {
            context.startActivity(IntentUtils.createIntent(context, CommonWebActivity::class.java))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        wvCommon.webViewClient = object : WebViewClient() {
            // Shows the loading dialog on every page start, including redirects. The matching
            // dismiss is in onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LoadingDialog.show(this@CommonWebActivity, "")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The view becomes visible only after a page whose URL starts with http finishes.
                // Other schemes leave visibility unchanged.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    //显示webview
                    wvCommon.visibility = View.VISIBLE
                }
                // Each non-empty extra fires its JavaScript call after every finished page, not
                // only the first. Values go through escapeJs and are wrapped in single quotes. A
                // null value prints as the text null inside the quotes, so the page receives
                // 'null'.
                if (!moreLotteryUrl.isNullOrEmpty()) {//说明需要加载抽奖地址回显登录信息
                    var phone = UserSession.getPhone()
                    wvCommon.loadUrl("javascript:getAndroidPhone('${escapeJs(phone)}','22')")
                }
                if (!logisticsUrl.isNullOrEmpty()) {//说明需要加载查看物流数据
                    // Passes the prize id, the company code and the logistics URL, in that order,
                    // each as a quoted JS string.
                    wvCommon.loadUrl("javascript:showLogisticsInfo('${escapeJs(prizeId)}','${escapeJs(logisticsCompanyCode)}','${escapeJs(logisticsUrl)}')")
                }
                if (!logisticsListUrl.isNullOrEmpty()) {//说明需要加载查看物流列表数据
                    var listParam = UserSession.getLogisticsListParam()
                    wvCommon.loadUrl("javascript:showLogisticsListInfo('${escapeJs(listParam)}')")
                }
                // The dismiss runs after the injected calls, so the dialog stays up until they are
                // issued.
                LoadingDialog.dismiss()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                //说明加载有问题
                super.onReceivedError(view, request, error)
            }
        }
        wvCommon.webChromeClient = MyWebChromeClient()
        initData(intent)
    }

    // 转义单引号和反斜杠，防止拼接到 javascript 字符串中时被注入
    private fun escapeJs(value: String?): String? {
        // Backslashes are doubled before quotes are escaped. Otherwise the backslash added before
        // a quote would be doubled too. For example, it's would become it\\'s, which ends the
        // string early, instead of it\'s.
        return value?.replace("\\", "\\\\")?.replace("'", "\\'")
    }

    override fun onNewIntent(intent: Intent) {
        // initData overwrites all six fields. Extras missing from the new intent therefore reset
        // to null, and their injections stop.
        super.onNewIntent(intent)
        initData(intent)
    }

    @SuppressLint("AddJavascriptInterface")
    fun initData(intent: Intent) {
        url = intent.getStringExtra("INTENT_WEB_COMMON_URL_KEY")
        moreLotteryUrl = intent.getStringExtra("INTENT_WEB_FOR_GET_MORE_LOTTERY")
        logisticsUrl = intent.getStringExtra("INTENT_WEB_FOR_GET_LOGISTICS")
        logisticsCompanyCode = intent.getStringExtra("INTENT_WEB_FOR_GET_LOGISTICS_COMPONY_CODE")
        logisticsListUrl = intent.getStringExtra("INTENT_WEB_FOR_GET_LOGISTICS_LIST")
        prizeId = intent.getStringExtra("INTENT_WEB_FOR_GET_LOGISTICS_PRIZE_ID")
        // The bridge is registered under the CommonDef name, and onDestroy removes it by that same
        // name.
        wvCommon.addJavascriptInterface(RichJavascriptInterface(this), CommonDef.WEBVIEW_JAVASCRIPT_INTERFACE)
        // A missing or empty URL leaves the current page in place.
        if (url != null && !TextUtils.isEmpty(url)) wvCommon.loadUrl(url)
    }

    override fun resLayout(): Int {
        return R.layout.activity_web_view_common
    }

    override fun logic() {
        ivBack.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view) {
            // The back icon acts like the system back key: it goes back in page history when it
            // can, and otherwise closes the activity.
            ivBack -> {
                val webView = wvCommon
                if (webView != null && webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation requests made by the chrome client arrive here. Landscape hides the status
        // bar and portrait restores it. The opposite flag is cleared first because
        // FORCE_NOT_FULLSCREEN overrides FULLSCREEN.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                //实现全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                //退出全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    override fun onBackPressed() {
        val webView = wvCommon
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        wvCommon.destroy()
        // Detaches both clients and the bridge before destroying, so the page no longer holds
        // references back into the activity.
        if (wvCommon != null) {
            wvCommon.visibility = View.GONE
            wvCommon.webViewClient = null
            wvCommon.webChromeClient = null
            wvCommon.removeJavascriptInterface(CommonDef.WEBVIEW_JAVASCRIPT_INTERFACE)
            wvCommon.destroy()
        }
        super.onDestroy()
    }

    /**
     * Only one custom view is shown at a time. A second onShowCustomView while one is active is
     * refused by telling its caller it was hidden.
     */
    private inner class MyWebChromeClient : WebChromeClient() {

        private var customView: View? = null
        private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

        override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            customView = view
            customView!!.visibility = View.VISIBLE
            customViewCallback = callback
            // The video view goes into flVideo, which is brought in front of the page. The
            // landscape request then makes onConfigurationChanged switch to full screen.
            flVideo.addView(customView)
            flVideo.visibility = View.VISIBLE
            flVideo.bringToFront()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            if (customView == null) {
                return
            }
            customView!!.visibility = View.GONE
            flVideo.removeView(customView)
            customView = null
            flVideo.visibility = View.GONE
            // Exceptions from the callback are swallowed, so the orientation still returns to
            // portrait.
            try {
                customViewCallback!!.onCustomViewHidden()
            } catch (e: Exception) {
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page title becomes the header text, and a null title leaves it empty.
            tvTitle.text = title
        }
    }


}
