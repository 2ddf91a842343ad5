/*
 * Screen metrics read from a context's display metrics, falling back to CalendarApp's app context
 * when no context is given. The conversions add 0.5 before truncating, so 1.5 dp at density 2
 * gives 3 px.
 */
package app.util

import android.app.Activity
import android.content.Context
import com.weltania.zmdialect.CalendarApp

object ScreenUtils {

    @JvmStatic
    fun context(): Context = CalendarApp.getAppContext()

    @JvmStatic
    fun getScreenWidth(): Int = context().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = context().resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: context()).resources.displayMetrics.widthPixels

    /**
     * dp 转 px（四舍五入）
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int =
        (dp * (context ?: context()).resources.displayMetrics.density + 0.5f).toInt()

    /**
     * sp 转 px（随系统字体缩放）
     */
    @JvmStatic
    fun spToPx(context: Context?, sp: Float): Int =
        (sp * (context ?: context()).resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * 系统状态栏高度（px），取不到时为 0
     */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val resources = (activity ?: context()).resources
        // Looks the height up by name among the platform's own dimension resources. An id of 0
        // means there is no such resource, and the method returns 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * 设置页面背景透明度（弹出 PopupWindow 时变暗），1 为不透明
     */
    @JvmStatic
    fun setBackgroundAlpha(context: Context, alpha: Float) {
        // Only an Activity has a window, so any other context changes nothing. 0.5 dims the page
        // to half opacity while a popup is open, and 1 restores it.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        // Writing the attributes back is what makes the window apply the new alpha.
        window.attributes = params
    }
}
