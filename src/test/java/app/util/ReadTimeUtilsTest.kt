/*
 * Drives ReadTimeUtils against the level stored in CalendarApp. Each call to getReadTimeInfo
 * returns a title and a reward text and also moves the stored level on: to "10" after "5", to "30"
 * after "10", and to "" after "60". controlDialog shows the five-minute tip at 300 but not at 299
 * while the level is "5", and shows nothing new once the level has moved on. The reward dialog is
 * checked through its views: its invite text starts the web screen and its right button posts a
 * tab switch on RxBus.
 */
package app.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.dialog.ReadTimeDialog
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.personal.rxbus.SwitchMainTabBean
import com.weltania.zmdialect.webview.CommonWebActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxbus.RxBus

/** The reading-time rewards step through their levels, and their dialogs show and act as ReadTimeUtils says. */
@RunWith(RobolectricTestRunner::class)
class ReadTimeUtilsTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Sets the level before each test, so every test starts from the first level whatever an
        // earlier one left behind.
        CalendarApp.setCurrentTimeLevel("5")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun eachLevelNamesItsRewardAndMovesToTheNextUntilSixtyEndsThem() {
        // The array is the title, then the reward text, and reading the current level uses it up
        // and moves it to the next one.
        assertArrayEquals(arrayOf("阅读满5分钟", "获得1次抽奖机会"), ReadTimeUtils.getReadTimeInfo("5", "1"))
        assertEquals("10", CalendarApp.getCurrentTimeLevel())
        ReadTimeUtils.getReadTimeInfo("10", "2")
        assertEquals("30", CalendarApp.getCurrentTimeLevel())
        ReadTimeUtils.getReadTimeInfo("30", "2")
        assertArrayEquals(arrayOf("阅读满60分钟", "获得3次抽奖机会"), ReadTimeUtils.getReadTimeInfo("60", "3"))
        // After "60" the stored level is empty, which ends the rewards.
        assertEquals("", CalendarApp.getCurrentTimeLevel())
        // An empty level gives back two empty strings and leaves the level empty, so no call can
        // restart the steps.
        assertArrayEquals(arrayOf("", ""), ReadTimeUtils.getReadTimeInfo("", "3"))
        assertEquals("", CalendarApp.getCurrentTimeLevel())
    }

    @Test
    fun theTipShowsAtFiveMinutesOnlyWhileTheFirstLevelIsOpen() {
        // 299 is one short of the threshold, so no dialog exists yet, and 300 opens the tip.
        ReadTimeUtils.controlDialog(activity, 299)
        assertNull(ShadowDialog.getLatestDialog())
        ReadTimeUtils.controlDialog(activity, 300)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("5分钟后，可获得1次抽奖机会", tip.findViewById<TextView>(R.id.tvReqCard).text.toString())
        // The receive button closes the tip.
        tip.findViewById<View>(R.id.btReceive).performClick()
        assertEquals(false, tip.isShowing)

        // With "5" used up the level is "10", so a second call at 300 opens nothing and the latest
        // dialog is still the old tip.
        ReadTimeUtils.getReadTimeInfo("5", "1")
        ReadTimeUtils.controlDialog(activity, 300)
        assertEquals(tip, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theRewardDialogShowsItsLevelAndSendsTheUserOn() {
        val tabs = ArrayList<Int>()
        // Records each tab index posted on the bus while the dialog is in use. The subscription is
        // disposed before the last part so later posts can't add to the list.
        val subscription = RxBus.get().toFlowable(SwitchMainTabBean::class.java).subscribe { tabs.add(it.targetTabIndex) }
        val info = ReadTimeUtils.getReadTimeInfo("60", "3")
        val dialog = ReadTimeDialog(activity, info[0], info[1])
        dialog.show()
        assertEquals("阅读满60分钟", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("获得3次抽奖机会", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        // The bottom row shows for the sixty-minute level, while the five-minute dialog at the end
        // hides it.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.llBottomTag).visibility)

        dialog.findViewById<View>(R.id.tvInvit).performClick()
        // The invite text starts CommonWebActivity from the host activity, read here from the
        // shadow's queue of started activities.
        assertEquals(CommonWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Signed out, "go on" leads to the personal tab (2).
        dialog.findViewById<View>(R.id.btRight).performClick()
        assertEquals(listOf(2), tabs)
        assertEquals(false, dialog.isShowing)
        subscription.dispose()

        val first = ReadTimeDialog(activity, "阅读满5分钟", "获得1次抽奖机会")
        first.show()
        assertEquals(View.GONE, first.findViewById<View>(R.id.llBottomTag).visibility)
    }
}
