/*
 * Debounces clicks by keeping the time of the last accepted click in the view's own tag, so each
 * view has its own clock. The other functions wrap isFastClick for Java callers and for listeners.
 */
@file:JvmName("ClickUtils")

package app.util

import android.os.SystemClock
import android.view.View
import com.weltania.zmdialect.R

private const val FAST_CLICK_INTERVAL = 500L

/**
 * 防抖：距该 View 上次被接受的点击不足 interval 毫秒时返回 true（本次应忽略），否则记下本次点击并返回 false
 */
fun View.isFastClick(interval: Long = FAST_CLICK_INTERVAL): Boolean {
    // elapsedRealtime does not move when the wall clock is changed, so a clock change does not
    // distort the gap.
    val now = SystemClock.elapsedRealtime()
    val last = getTag(R.id.tag_last_click_time) as? Long
    // A rejected click leaves the stored time unchanged. With an interval of 500, clicks at 1000,
    // 1300 and 1600 ms accept the first and the third, because 1600 - 1000 = 600.
    if (last != null && now - last < interval) {
        return true
    }
    setTag(R.id.tag_last_click_time, now)
    return false
}

@JvmName("isFastClickView")
fun isFastClick(view: View, interval: Long = FAST_CLICK_INTERVAL): Boolean = view.isFastClick(interval)

fun View.isFastDoubleClick(interval: Long): Boolean = isFastClick(interval)

/**
 * 设置带防抖的点击监听，interval 毫秒内的重复点击被忽略
 */
fun View.setFastClickListener(interval: Long, listener: View.OnClickListener) {
    setOnClickListener {
        if (!it.isFastClick(interval)) {
            listener.onClick(it)
        }
    }
}
