package com.weltania.zmdialect.webview

import android.app.Activity

/**
 * 以 "rich" 注入网页的 JS 对象。代码里没有网页调用它的方法，所以这里不开放任何方法。
 */
class RichJavascriptInterface(activity: Activity)
