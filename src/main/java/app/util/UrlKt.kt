package app.util

import android.webkit.URLUtil

/** 是否为 http(s) 网址 */
fun String.isUrl(): Boolean = URLUtil.isNetworkUrl(this)
