/*
 * Exposes AnimatorHolder's mObjectAnimator as a property. Reads and writes pass straight to the
 * given holder, with no state of its own.
 */
package app.dialog

import android.animation.ObjectAnimator

/**
 * @Description AnimatorHolder.mObjectAnimator 的属性引用
 */
internal class ObjectAnimatorProperty internal constructor(private val receiver: AnimatorHolder) {
    internal var `mObjectAnimator`: ObjectAnimator?
        get() = receiver.mObjectAnimator
        set(value) {
            receiver.mObjectAnimator = value
        }
}
