/*
 * Sets up a WebView subclass once, when it is built, with a fixed group of settings. JavaScript
 * and DOM storage are on. Pages fit the screen width and allow pinch zoom, but show no on-screen
 * zoom buttons. Caching and file access are off, mixed content is refused, rendering uses a
 * hardware layer and there are no scrollbars. All three constructors lead into the three-argument
 * one, so every instance gets the same settings.
 */
package com.weltania.zmdialect.webview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.common.CommonDef

/**
 * webview基础配置封装
 */
class BaseWebView : WebView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        setDefaultSetting()
    }

    private fun setDefaultSetting() {
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // LOAD_NO_CACHE sends every load to the network. The app cache is also disabled below, so
        // the webViewCache directory is only used as the database path.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.blockNetworkImage = false
        // Mixed content mode exists only from Lollipop. With NEVER_ALLOW, an HTTPS page will not
        // load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        val cacheDirPath = context.applicationContext.cacheDir.absolutePath + "/webViewCache"
        webSettings.setAppCachePath(cacheDirPath)
        webSettings.setDatabasePath(cacheDirPath)
        webSettings.setAppCacheEnabled(false)
        webSettings.setGeolocationEnabled(true)
        webSettings.textZoom = CommonDef.WEBVIEW_TEXT_ZOOM
        // SINGLE_COLUMN reflows content into one column as wide as the view, together with the
        // wide viewport and overview mode set above.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }
}
