/*
 * Hands any navigation whose URL contains the intercept marker to the supplied callback and
 * cancels that load, leaving all other URLs to the base client's handling.
 */
package com.weltania.zmdialect.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.weltania.zmdialect.webview.activity.BaseWebViewActivty

/**
 * 能拦截指定链接的WebviewClient
 */
class InterceptWebViewClient(onPageStatusChangeListener: BaseWebViewActivty.OnPageStatusChangeListener,
                             val interceptRequest:(requestUrl:String)->Unit) : BaseWebViewClient(onPageStatusChangeListener) {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val requestUrl = request.url.toString()
        if (requestUrl.contains("hxy://dialect.example/intercept")) {
            interceptRequest.invoke(requestUrl)
            // Returning true stops the WebView from loading the intercepted URL itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
