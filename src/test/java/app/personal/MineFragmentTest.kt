/*
 * Tests the personal tab of MainActivity against StandInServer, which is started per test.
 * personalTab signs in with a login code and builds the hub from the intent the login screen
 * started. It then selects bottom tab 2 and waits for the nickname as the sign that the profile
 * has loaded. Lists are checked either through their adapters' data, which needs no layout, or by
 * laying them out at 1080x1920 so there are rows to tap. Every test uses the guardian user except
 * the one that signs in with "wx-code-new", whose works list is empty.
 */
package app.personal

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.personal.adapter.HomePageVideoAdapter
import com.weltania.zmdialect.personal.adapter.RecordVideoAdapter
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.record.videoshoot.activity.RecordActivity
import com.weltania.zmdialect.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Before fun setUp() { StandInServer.start() }
    @After fun tearDown() { StandInServer.stop() }

    /** Signs in (as the guardian unless [code] says else), opens the hub as the login screen does and selects the "我的" tab. */
    private fun personalTab(code: String = "wx-code-guardian"): MainActivity {
        val login = AppTestSupport.signIn(code)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
        // A visible bar is taken to mean the hub is ready for a tab switch.
        AppTestSupport.waitFor { bar.visibility == View.VISIBLE }
        bar.selectTab(2)
        val nickname = main.findViewById<TextView>(R.id.tv_nickname)
        AppTestSupport.waitFor { nickname.text.isNotEmpty() }
        return main
    }

    @Test
    fun thePersonalTabShowsTheProfileOwnWorksAndLikedWorks() {
        val main = personalTab()
        assertEquals("老张", main.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("杭州话 守护者", main.findViewById<TextView>(R.id.tv_guarderDes).text.toString())
        assertEquals("说杭州话的老张", main.findViewById<TextView>(R.id.tv_signature).text.toString())
        assertEquals("作品 2", main.findViewById<TextView>(R.id.tv_iVideo).text.toString())
        assertEquals("喜欢 1", main.findViewById<TextView>(R.id.tv_iLike).text.toString())

        // The adapter is read directly, so its data can be checked without laying the list out.
        val works = main.findViewById<RecyclerView>(R.id.rv_userVideo).adapter as RecordVideoAdapter
        AppTestSupport.waitFor { works.data.isNotEmpty() }
        assertEquals(listOf("西湖边上讲故事", "杭州话数数", "温州话绕口令"), works.data.map { it.title })

        // Tapping the likes header switches to the liked list, whose data is then awaited on its
        // own.
        main.findViewById<View>(R.id.ll_iLike).performClick()
        val likes = main.findViewById<RecyclerView>(R.id.rv_likeVideo).adapter as HomePageVideoAdapter
        AppTestSupport.waitFor { likes.data.isNotEmpty() }
        assertEquals(listOf("早晨饮茶"), likes.data.map { it.name })

        // A tap on a liked work opens the player on it.
        val likeList = main.findViewById<RecyclerView>(R.id.rv_likeVideo)
        // The list needs a layout pass before getChildAt returns a row.
        layOut(likeList)
        likeList.getChildAt(0).performClick()
        assertEquals(VideoNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** No works yet: 去录制 on the empty works list asks the hub for the recorder. */
    @Test
    fun withNoWorksGoRecordOpensTheRecorder() {
        val main = personalTab("wx-code-new")
        val works = main.findViewById<RecyclerView>(R.id.rv_userVideo)
        // Layout is repeated on each poll because the empty row with 去录制 only becomes a child
        // after a layout pass.
        AppTestSupport.waitFor { layOut(works); works.findViewById<View>(R.id.tv_goRecord) != null }
        // waitFor's last idle may hand the list a later answer, which leaves it unlaid until the next layout.
        layOut(works)
        works.findViewById<View>(R.id.tv_goRecord).performClick()
        assertEquals(RecordActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBlankSignatureKeepsTheDialogOpenAndANewOneIsSavedAndShown() {
        val main = personalTab()
        main.findViewById<View>(R.id.tv_editSignature).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.etSignature)
        // A text of only spaces counts as blank.
        input.setText("  ")
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // A blank signature is refused at once: the dialog stays open, and no wait is needed.
        assertTrue(dialog.isShowing)

        input.setText("杭州话老师")
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // A real signature closes the dialog; the profile text updates once the server answers.
        assertFalse(dialog.isShowing)
        val signature = main.findViewById<TextView>(R.id.tv_signature)
        AppTestSupport.waitFor { signature.text.toString() == "杭州话老师" }
        // The server stores the new signature in the user's introduce field.
        assertEquals("杭州话老师", StandInServer.store().userByOpenid("mini-openid-1001").introduce)
    }
}
