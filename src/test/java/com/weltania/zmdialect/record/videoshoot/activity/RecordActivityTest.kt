/*
 * Drives the recording screen under Robolectric. The record button is tapped to start and stop
 * clips while the paused main looper is moved forward in fake time, and then the delete and next
 * buttons are tapped. Each step checks the labels, toasts, dialogs and started activity that
 * result. Storage is registered as mounted with free space before the activity is built. The tests
 * rest on the screen's rules that a video goes on only past 5 s and stops by itself at 15 s. The
 * editor's intent is read back through the text form of its parameter.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.aliyun.svideo.editor.EditorActivity
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Recording clips through the recorder, deleting the last one, and handing the finished video to the editor. */
@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    private lateinit var activity: RecordActivity

    @Before
    fun open() {
        // Free space on the device's storage, which the screen checks before each clip.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
        // Set before the activity is built, so the mounted state is already in place when setup()
        // runs the screen's lifecycle.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        activity = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due in that
     * span, so the screen's timers and progress updates fire as they would over real time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling for zero runs only the tasks the click posted for now, without moving the clock.
        idle(0)
    }
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private fun shown(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Records a clip of [seconds] with the record button: one tap starts it, the next stops it. */
    private fun record(seconds: Long) {
        tap(R.id.iv_start_record)
        idle(seconds * 1000)
        tap(R.id.iv_start_record)
    }

    /** The editor the screen handed the video to: its settings and clips as the editor stand-in shows them. */
    private fun editor(): String {
        var started: android.content.Intent? = null
        // The lambda keeps the intent it finds in the outer variable, because nextStartedActivity
        // removes it from the shadow and a second read would find nothing.
        AppTestSupport.waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(EditorActivity::class.java.name, started!!.component!!.className)
        // The text of the KEY_PARAM extra is what the regex below parses for the file path and the
        // length.
        return started!!.getSerializableExtra(EditorActivity.KEY_PARAM).toString()
    }

    @Test
    fun recordsClipsDeletesTheLastAndHandsTheVideoToTheEditor() {
        tap(R.id.iv_start_record)
        // 3100 ms is just past 3 s, so the duration label has reached 3.0s by the time it is read.
        idle(3100)
        assertEquals("下一步", shown(R.id.tv_right_one))
        assertEquals("3.0s", shown(R.id.durtation_record))
        tap(R.id.iv_start_record)
        // Once a clip is stopped, both the delete button and the next button are shown.
        assertTrue(visible(R.id.ll_two_first) && visible(R.id.ll_two_second))

        // Delete the clip after the dialog asks: the screen is back at its start, with the album.
        tap(R.id.ll_two_first)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delte_confirmlg).performClick()
        assertEquals("相册", shown(R.id.tv_right_one))
        assertTrue(visible(R.id.ll_right_one))

        // The clips add up to 4 + 2 = 6 s. Deleting the last one leaves 4 s, which is under the 5
        // s minimum.
        record(4)
        record(2)
        // With the 2 s clip deleted, the 4 s left are too few to go on.
        tap(R.id.ll_two_first)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delte_confirmlg).performClick()
        tap(R.id.ll_two_second)
        assertEquals("录制时间小于5s，请继续拍摄", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Another 2 s brings the total back to 4 + 2 = 6 s, so the next tap reaches the editor.
        record(2)
        tap(R.id.ll_two_second)
        val param = editor()
        // The editor gets the recorder's file and the time of the two clips kept (4 s and 2 s; the deleted 3 s
        // and 2 s clips gone), as the recorder last reported it (every 100 ms).
        val (path, duration) = Regex("video (\\S+) from 0 ms for (\\d+) ms").find(param)!!.destructured
        assertTrue(path.matches(Regex(".*/dialect/\\d+\\.mp4")))
        // The range allows for the coarse steps in which the recorder reports its time and for the
        // click and idle steps around each clip.
        assertTrue(duration.toLong() in 5900..6400)
    }

    @Test
    fun fiveSecondsAreTheLeastAndFifteenTheMost() {
        // Five seconds of looper time still draws the refusal toast and starts nothing.
        record(5)
        tap(R.id.ll_two_second)
        assertEquals("录制时间小于5s，请继续拍摄", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // A cancelled delete keeps the clip; the next clip runs until the total reaches 15 s and the video goes on by itself.
        tap(R.id.ll_two_first)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delte_cancallg).performClick()
        tap(R.id.iv_start_record)
        // 20 s of looper time is more than the 10 s left to reach 15 s (5 + 10), so the cap stops
        // the clip within it and the screen moves on by itself.
        idle(20_000)
        assertTrue(editor().contains(" for 15000 ms"))
    }
}
