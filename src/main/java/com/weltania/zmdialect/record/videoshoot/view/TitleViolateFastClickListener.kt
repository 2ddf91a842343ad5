package com.weltania.zmdialect.record.videoshoot.view

import android.view.View
import app.util.isFastClick

/**
 * Forwards the click to [listener] unless [view] reports it as a fast repeated click within [time].
 */
class TitleViolateFastClickListener(private val view: View,
                                    private val time: Long,
                                    private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throttling is keyed on the constructor's view, not on v, which may be another view.
        if (view.isFastClick(time)) {
            return
        }
        listener.onClick(v)
    }
}
