/*
 * Subclasses the web view to apply its settings once in the constructor, so every instance gets
 * scripts, DOM storage and a text zoom taken from CommonDef.WEBVIEW_TEXT_ZOOM.
 */
package com.weltania.zmdialect.base.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.common.CommonDef;

/**
 * X5 网页控件：开启 JS 和 DOM 存储，字号不随系统缩放
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(CommonDef.WEBVIEW_TEXT_ZOOM);
    }
}
