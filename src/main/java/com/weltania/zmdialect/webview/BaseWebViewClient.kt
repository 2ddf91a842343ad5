/*
 * Passes load errors to the page listener only when they hit the main document; failed images,
 * scripts and other subresources are ignored.
 */
package com.weltania.zmdialect.webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.weltania.zmdialect.webview.activity.BaseWebViewActivty

/**
 * 把主页面加载出错告诉页面
 */
open class BaseWebViewClient(private val onPageStatusChangeListener: BaseWebViewActivty.OnPageStatusChangeListener) :
        WebViewClient() {

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request is treated as a main-frame error.
        if (request == null || request.isForMainFrame) {
            onPageStatusChangeListener.onPageError()
        }
    }
}
