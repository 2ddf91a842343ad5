/*
 * Takes Int sizes, widens them to Float and forwards them to ScreenUtils, returning its result
 * unchanged; @JvmStatic makes each a plain static call from Java, and a null context is passed
 * straight through.
 */
package util

import android.content.Context
import app.util.ScreenUtils

/**
 * 天气控件（Java）用的尺寸换算，Java 无法按别名导入，换算本身在 app.util.ScreenUtils
 */
object DisplayUtil {

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = ScreenUtils.dpToPx(context, dp.toFloat())

    @JvmStatic
    fun spToPx(context: Context?, sp: Int): Int = ScreenUtils.spToPx(context, sp.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = ScreenUtils.getScreenWidth(context)
}
