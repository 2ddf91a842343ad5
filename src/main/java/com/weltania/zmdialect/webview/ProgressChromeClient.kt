/*
 * Hands every title the WebView reports, which may be null, to the listener after the default
 * handling, and the listener decides whether to show it.
 */
package com.weltania.zmdialect.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 把网页标题交给页面
 */
class ProgressChromeClient(private val listener: OnWebChromeListener) : WebChromeClient() {

    interface OnWebChromeListener {
        fun onReceivedTitle(title: String?)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        listener.onReceivedTitle(title)
    }
}
