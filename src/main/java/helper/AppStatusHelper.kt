/*
 * Both calls finish synchronously. requestAppStatus calls onSuccess on the caller's thread before
 * returning, and reportReadTime hands the time to ReadTimeUtils for the tip dialog.
 */
package helper

import android.app.Activity
import app.util.ReadTimeUtils

/**
 * The hub's start-up status and read-time report. Which tabs show is kept in the settings
 * (SpDef.VIDEO_STATUS, SpDef.DIALECT_STATUS, both true until set); no host sends them, so the
 * status request answers from the stored settings at once.
 */
object AppStatusHelper {

    interface StatusCallback {
        fun onSuccess()
        fun onFailure()
    }

    fun requestAppStatus(activity: Activity, callback: StatusCallback) {
        // onFailure is never called here.
        callback.onSuccess()
    }

    /** Reading time is counted in the app (CalendarApp); the read-time tips follow from it. */
    fun reportReadTime(activity: Activity, uid: String, readTime: Long) {
        ReadTimeUtils.controlDialog(activity, readTime)
    }
}
