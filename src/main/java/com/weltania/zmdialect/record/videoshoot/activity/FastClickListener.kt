/*
 * Wraps a click listener so a click is passed on only when isFastClick(target, interval) returns
 * false; otherwise the click is dropped.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.view.View
import app.util.isFastClick

class FastClickListener(
    private val target: View,
    private val interval: Long,
    private val listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (isFastClick(target, interval)) {
            return
        }
        listener.onClick(v)
    }
}
