package com.weltania.zmdialect.record.videoshoot.activity

import android.view.View
import app.util.isFastClick

/**
 * Forwards the click to [listener] unless [view] reports it as a fast repeated click within [time].
 */
class WatchRecordFastClickListener(private val view: View,
                                   private val time: Long,
                                   private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The check uses the view given at construction, not v, so throttling stays tied to that
        // view.
        if (view.isFastClick(time)){
            return
        }
        listener.onClick(v)
    }
}
