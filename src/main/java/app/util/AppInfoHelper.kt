/*
 * A single eagerly created instance that returns the package name of the given context, or of the
 * app context when the given one is null.
 */
package app.util

import android.content.Context

/**
 * 本应用的信息
 */
class AppInfoHelper private constructor() {

    fun getPackageName(context: Context?): String = (context ?: ScreenUtils.context()).packageName

    companion object {
        private val instance = AppInfoHelper()

        @JvmStatic
        fun getInstance(): AppInfoHelper = instance
    }
}
