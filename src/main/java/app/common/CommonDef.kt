/*
 * Holds app-wide compile-time constants in one object: app identifiers, phone numbers, WebView
 * settings, and a weather refresh interval of 3,600,000 milliseconds.
 */
package app.common

/**
 * 通用常量
 */
object CommonDef{
    const val WX_APP_ID: String = "YOUR_WX_APP_ID"

    const val WX_MINI_ID: String = "YOUR_WX_MINI_ID"

    const val unionId = ""

    const val HELPER_PHONE = "10000000000"

    const val phone = "10000000001"

    const val WEBVIEW_TEXT_ZOOM = 100

    const val WEBVIEW_JAVASCRIPT_INTERFACE = "rich"

    //天气刷新间隔,一小时
    const val WEATHER_REFRESH_TIME = 60 * 1000 * 60
}
