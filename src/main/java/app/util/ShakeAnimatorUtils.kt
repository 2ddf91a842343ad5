/*
 * Builds, but does not start, an 800 ms animator that scales the view up to 110% on both axes and
 * back to its normal size.
 */
package app.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * 引导点击的按钮动画
 */
object ShakeAnimatorUtils {

    /** 放大再缩回的一次跳动；重复次数和 start 由调用方设置 */
    fun pulse(view: View): ObjectAnimator {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(800)
    }
}
