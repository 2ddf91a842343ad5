/*
 * Counts whole seconds only: 65999 ms also gives 01:05. Minutes do not roll over into hours, so
 * 3600000 gives 60:00.
 */
package app.util

/**
 * Play times as text.
 */
object TimeUtil {

    /** Milliseconds as minutes and seconds, e.g. 65000 is "01:05". */
    fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
