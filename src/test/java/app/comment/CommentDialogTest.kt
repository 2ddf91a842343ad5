/*
 * Opens CommentDialog over a resumed VideoActivity, lays its comment list out at 1080x1920 and
 * reads one text per row, then closes the dialog with the cancel icon. No server is started and
 * nothing is awaited, so the rows must be present right after show and one layout pass.
 */
package app.comment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.R
import com.weltania.zmdialect.ui.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentDialogTest {

    /** Nothing in the app opens it: opened as its constructor asks, over the video screen. */
    @Test
    fun itOpensWithEachCommentItsRepliesAndAShowLessRow() {
        val dialog = CommentDialog(Robolectric.buildActivity(VideoActivity::class.java).setup().get())
        dialog.show()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerview_comment)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Comment rows carry a title; the other rows carry the show-less text instead.
        val rows = (0 until list.childCount).map { i ->
            list.getChildAt(i).let { (it.findViewById<TextView>(R.id.tv_comment_title) ?: it.findViewById(R.id.tv_show_more)).text.toString() }
        }
        // Each top-level comment is followed by its two replies and a 收起 row.
        assertEquals(listOf("第一层0", "第二层0", "第二层0", "收起", "第一层1", "第二层1", "收起"), rows)
        dialog.findViewById<View>(R.id.iv_cancel_comment).performClick()
        assertFalse(dialog.isShowing)
    }
}
