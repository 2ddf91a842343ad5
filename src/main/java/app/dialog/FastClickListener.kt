/*
 * Forwards a click to the wrapped listener only when isFastClick, called on the view given at
 * construction, does not flag it within interval.
 */
package app.dialog

import android.view.View
import app.util.isFastClick

/**
 * @Description  防抖点击事件
 *
 */
class FastClickListener(
    private val view: View,
    private val interval: Long,
    private val listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!this.view.isFastClick(interval = interval)) {//不是快速点击
            listener.onClick(view)
        }
    }
}
