/*
 * Slide-in animations that share a 200 ms duration.
 */
package app.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Panels that slide in.
 */
object SlideAnimations {

    private const val DURATION = 200L

    /** Shows the view, sliding it up from its own height below. */
    fun showFromBottom(view: View) {
        // Visibility is set first because a view that is not visible does not draw the animation.
        view.visibility = View.VISIBLE
        // With RELATIVE_TO_SELF, a fromY of 1f is an offset of 100% of the view's own height. The
        // animation moves only what is drawn, not the view's layout position.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = DURATION
        view.startAnimation(animation)
    }
}
