/*
 * Changes the status bar through window flags and the decor view's system UI flags. Hiding sets
 * the FLAG_FULLSCREEN window flag, so isShown reads that one flag, and the immersive methods are
 * aliases of hide and show.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 状态栏：透明、图标深浅色、显示与隐藏（隐藏即沉浸式全屏）
 */
object StatusBarUtils {

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        // The statusBarColor setter needs Lollipop, so older systems are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // Clearing the translucent flag and drawing the bar background let the transparent color
        // show. The layout flags let content extend under the bar with stable insets.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * @param light true 为浅色状态栏（深色图标）
     * @return 系统是否支持设置状态栏图标颜色
     */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean): Boolean {
        // Dark status bar icons need Android M. false tells the caller nothing was changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-bar bit and keeps the other system UI flags.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return true
    }

    /**
     * A null activity counts as not shown and also as not immersive.
     */
    @JvmStatic
    fun isShown(activity: Activity?): Boolean =
        activity != null && activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0

    @JvmStatic
    fun show(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun hide(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun isImmersive(activity: Activity?): Boolean = activity != null && !isShown(activity)

    @JvmStatic
    fun enableImmersive(activity: Activity?) = hide(activity)

    @JvmStatic
    fun disableImmersive(activity: Activity?) = show(activity)
}
