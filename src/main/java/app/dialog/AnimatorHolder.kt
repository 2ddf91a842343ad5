/*
 * A mutable holder for one ObjectAnimator, null until one is set.
 */
package app.dialog

import android.animation.ObjectAnimator

/**
 * 持有一个对话框动画，供 ObjectAnimatorProperty 读写
 */
internal class AnimatorHolder {
    var mObjectAnimator: ObjectAnimator? = null
}
