/*
 * Walks the become-a-guardian flow against StandInServer. The screen is opened, a location is
 * handed to the location manager directly, and the city picker is confirmed. What happens next
 * depends on how many dialects the server lists for that district. locateAndConfirm carries every
 * test up to just after confirmation; each test then waits for the dialect-choice dialog, the
 * success dialog or a toast. Dialogs are always read through ShadowDialog.getLatestDialog, so each
 * check sees whichever dialog appeared last. Results are verified in the store's record of the
 * newly signed-in user.
 */
package com.weltania.zmdialect.personal.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.constant.DialectConstant
import app.threadpool.ThreadPool
import app.util.GaoDeLocationManager
import com.amap.api.location.AMapLocation
import com.weltania.zmdialect.AppTestSupport.signIn
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.personal.activity.present.LotteryPresentActivity
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** From ToBeGuarderFromVideoActivity: location, city picker, the dialect dialog, confirm, the success dialog. */
@RunWith(RobolectricTestRunner::class)
class ToBeGuarderFromVideoActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        StandInServer.start()
        // Both permission sets are granted before any activity starts, so any permission check the
        // screen makes already passes.
        shadowOf(app).grantPermissions(*DialectConstant.getImeiRequestPermissions())
        shadowOf(app).grantPermissions(*DialectConstant.getLocationRequestPermissions())
        signIn("wx-code-new")
        // Clears whatever the sign-in started, so later nextStartedActivity checks see only
        // activities started by this screen.
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    /** Opens the screen (its picker reads the area data on the app's pool), taps it and hands in the location. */
    private fun locateAndConfirm(province: String, city: String, district: String): ToBeGuarderFromVideoActivity {
        // The pool's completed-task count before opening is the baseline. The picker's data load
        // counts as done once the count has grown past it and no task is still running.
        val done = ThreadPool.INSTANCE.completedTaskCount
        val screen = Robolectric.buildActivity(ToBeGuarderFromVideoActivity::class.java).setup().get()
        waitFor { ThreadPool.INSTANCE.completedTaskCount > done && ThreadPool.INSTANCE.activeCount == 0 }
        screen.findViewById<View>(R.id.flBeGuarder).performClick()
        // Feeds a fix directly into the manager's listener callback. errorCode LOCATION_SUCCESS
        // marks it as a usable result, and province, city and district are the only fields set.
        GaoDeLocationManager.getInstance().onLocationChanged(AMapLocation("").apply {
            this.province = province
            this.city = city
            this.district = district
            errorCode = AMapLocation.LOCATION_SUCCESS
        })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_city_picker_confirm).performClick()
        return screen
    }

    @Test
    fun aUserChoosesOneOfTheDistrictsDialectsAndGoesOnToTheLottery() {
        val screen = locateAndConfirm("浙江省", "杭州市", "萧山区")
        // The dialect dialog appears only after the server answers, so the latest dialog is polled
        // until it holds llDialect. findViewById on an earlier dialog returns null.
        waitFor { ShadowDialog.getLatestDialog().findViewById<LinearLayout?>(R.id.llDialect) != null }
        val rows = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.llDialect)
        assertEquals(listOf("萧山话", "杭州话"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvDialectName).text.toString() })
        // Row 1 is the second dialect listed. The success text below names it, and the store then
        // holds dialectId 1.
        rows.getChildAt(1).performClick()
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView?>(R.id.tvDialectCongra) != null }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("恭喜你\n成为吴语-杭州话守护者", success.findViewById<TextView>(R.id.tvDialectCongra).text.toString())
        val user = StandInServer.store().userByOpenid("mini-openid-2001")
        assertTrue(user.isGuarder)
        assertEquals("330109", user.cityCode)
        assertEquals(1, user.dialectId)

        success.findViewById<View>(R.id.tvGoLottery).performClick()
        // The go-to-lottery button both starts the lottery screen and finishes this one.
        assertEquals(LotteryPresentActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDistrictWithOneDialectIsConfirmedWithoutAChoice() {
        locateAndConfirm("浙江省", "温州市", "鹿城区")
        // With a single dialect there is no choice dialog, so the success dialog is awaited
        // directly and dialectId 3 is stored.
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView?>(R.id.tvDialectCongra) != null }
        assertEquals("恭喜你\n成为吴语-温州话守护者", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialectCongra).text.toString())
        assertEquals(3, StandInServer.store().userByOpenid("mini-openid-2001").dialectId)
    }

    @Test
    fun aDistrictWithoutDialectsShowsTheServersMessage() {
        val screen = locateAndConfirm("北京市", "北京市", "海淀区")
        // Waits for any toast at all, then checks that it is the server's message. No guardian
        // state is stored and no activity is started.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂无该地区的方言", ShadowToast.getTextOfLatestToast())
        assertFalse(StandInServer.store().userByOpenid("mini-openid-2001").isGuarder)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
