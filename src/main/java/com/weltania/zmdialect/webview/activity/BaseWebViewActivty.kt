/*
 * Base screen for a single web page. init reads the optional title and the url from the intent,
 * wires the back view and starts loading. Subclasses supply the views, and the two listener
 * factories connect the chrome and view clients back to the title view and the error view.
 */
package com.weltania.zmdialect.webview.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.constant.TITLE
import app.constant.URL
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.webview.ProgressChromeClient

/**
 * 网页页面的基类：打开 intent 中 url 指向的页面，标题取 intent 的 title，没有时用网页标题；
 * 返回键和返回按钮先在网页内后退。子类给出网页、标题、返回按钮和出错时的显示。
 */
abstract class BaseWebViewActivty : BaseActivity() {

    /**
     * 网页加载状态的回调：主页面加载出错
     */
    interface OnPageStatusChangeListener {
        fun onPageError()
    }

    abstract fun getWebView(): WebView

    abstract fun getWebTitleView(): TextView

    abstract fun getBackView(): View

    abstract fun showWebErrorView()

    /**
     * When this is null or empty, the page's own title may replace the title view's text.
     */
    private var fixedTitle: String? = null

    override fun init() {
        fixedTitle = intent.getStringExtra(TITLE)
        fixedTitle?.let { getWebTitleView().text = it }
        getBackView().setOnClickListener { onBackPressed() }
        intent.getStringExtra(URL)?.let { getWebView().loadUrl(it) }
    }

    fun webChromeListener(): ProgressChromeClient.OnWebChromeListener {
        return object : ProgressChromeClient.OnWebChromeListener {
            override fun onReceivedTitle(title: String?) {
                if (fixedTitle.isNullOrEmpty()) {
                    getWebTitleView().text = title
                }
            }
        }
    }

    fun pageStatusChangeListener(): OnPageStatusChangeListener {
        return object : OnPageStatusChangeListener {
            override fun onPageError() {
                showWebErrorView()
            }
        }
    }

    /**
     * Back walks the WebView history first, so the screen closes only from the first page.
     */
    override fun onBackPressed() {
        if (getWebView().canGoBack()) {
            getWebView().goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // getWebView must still return a live view here, because it is called before
        // super.onDestroy.
        getWebView().destroy()
        super.onDestroy()
    }
}
