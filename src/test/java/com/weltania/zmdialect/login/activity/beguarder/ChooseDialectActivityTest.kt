/*
 * Walks a new user from the login screen's guard panel to becoming a guardian. pickDistrict signs
 * in and taps the panel. It then feeds either a location fix or a refused permission, confirms the
 * city picker, and returns the intent aimed at ChooseDialectActivity. The tests build that
 * activity from the intent, wait for its server-filled lists, tap rows in the two RecyclerViews,
 * and check the user record in StandInServer's store. Each test starts the server and grants the
 * IMEI permissions first, then stops the server after.
 */
package com.weltania.zmdialect.login.activity.beguarder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.constant.DialectConstant
import app.util.GaoDeLocationManager
import com.amap.api.location.AMapLocation
import com.weltania.zmdialect.AppTestSupport.signIn
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.ui.MainActivity
import db.UserSession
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

/** From the login screen's guard panel: location, city picker, ChooseDialectActivity, the hub. */
@RunWith(RobolectricTestRunner::class)
class ChooseDialectActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        StandInServer.start()
        // These permissions are granted before any activity starts. Location permission is granted
        // per test, only where a fix is wanted.
        shadowOf(app).grantPermissions(*DialectConstant.getImeiRequestPermissions())
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    /**
     * Only the three place names and a success error code are filled in; the provider string is
     * left empty.
     */
    private fun located(province: String, city: String, district: String) = AMapLocation("").apply {
        this.province = province
        this.city = city
        this.district = district
        errorCode = AMapLocation.LOCATION_SUCCESS
    }

    /** Taps "become a guardian" on the panel and confirms the picker: the district screen it opens. */
    private fun pickDistrict(location: AMapLocation?): Intent {
        val login = signIn("wx-code-new")
        login.findViewById<View>(R.id.fragment_hl_tv_becomeGuarder).performClick()
        // With a location, the fix is pushed straight into the shared location manager. Without
        // one, the login activity is told, under request code 1000, that every location permission
        // was denied (-1 for each).
        if (location != null) {
            GaoDeLocationManager.getInstance().onLocationChanged(location)
        } else {
            login.onRequestPermissionsResult(1000, DialectConstant.getLocationRequestPermissions(),
                IntArray(DialectConstant.getLocationRequestPermissions().size) { -1 })
        }
        // The picker is the most recent dialog, and confirming it is what starts the next
        // activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_city_picker_confirm).performClick()
        // nextStartedActivity removes the intent it returns, so a second read on the same shadow
        // gives the next intent, or null.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ChooseDialectActivity::class.java.name, next.component!!.className)
        return next
    }

    /**
     * Rows exist only after a layout pass, so the list is measured and laid out on a 1080 by 1920
     * frame before the holder is fetched. The !! fails the test if the position is not laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aNewUserBecomesTheGuardianOfALocatedDistrictWithMoreDialects() {
        shadowOf(app).grantPermissions(*DialectConstant.getLocationRequestPermissions())
        val intent = pickDistrict(located("浙江省", "杭州市", "萧山区"))
        // The chosen district travels as a code in this extra; the located Hangzhou district comes
        // out as 330109.
        assertEquals("330109", intent.getStringExtra("INTENT_CHOOSE_ACTIVITY_DIALEXTCODE"))

        val screen = Robolectric.buildActivity(ChooseDialectActivity::class.java, intent).setup().get()
        val dialects = screen.findViewById<RecyclerView>(R.id.recyclerview_choose_dialect)
        val more = screen.findViewById<RecyclerView>(R.id.recyclerView_recommend)
        // The recommend list fills asynchronously from the server, so nothing is read until it
        // holds at least one row.
        waitFor { (more.adapter?.itemCount ?: 0) > 0 }
        assertEquals("浙江省—杭州市", screen.findViewById<TextView>(R.id.tv_choose_area).text.toString())
        assertEquals("吴语-杭州话", (dialects.row(1).findViewById<TextView>(R.id.tv_dialect_name)).text.toString())
        dialects.row(1).performClick()
        // The wanted dialect's position is found by name, so the order the server sends does not
        // matter; first throws if no row matches.
        val wenzhou = (0 until more.adapter!!.itemCount).first {
            more.row(it).findViewById<TextView>(R.id.tv_dialect_name).text == "温州话"
        }
        more.row(wenzhou).performClick()
        screen.findViewById<View>(R.id.tv_choose_becomeGuarder).performClick()
        // The become-guardian request is asynchronous, and the screen finishes only after it
        // returns.
        waitFor { screen.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val user = StandInServer.store().userByOpenid("mini-openid-2001")
        assertTrue(user.isGuarder)
        assertEquals("330109", user.cityCode)
        assertEquals(1, user.dialectId)
        // The channels hold the dialect tapped in the district list (1) and the one tapped in the
        // recommend list (3), in that order.
        assertEquals(listOf(1, 3), user.channels)
        assertTrue(UserSession.LocationCacheEditor.isLogin)
        // the guard score GuarderSuccessDialog promises
        assertEquals(6000L, user.totalScore)
        // The only history entry is the guardian reward, and it matches the 6000 added to
        // totalScore.
        assertEquals("成为守护者" to 6000L, user.scoreHistory.single().let { it.get("typeTxt").asString to it.get("score").asLong })
    }

    @Test
    fun withoutLocationPermissionThePickerOpensOnItsFirstDistrict() {
        val intent = pickDistrict(null)
        // With location refused, the picker confirms its first district, whose code is 110101.
        assertEquals("110101", intent.getStringExtra("INTENT_CHOOSE_ACTIVITY_DIALEXTCODE"))
    }

    @Test
    fun aDistrictWithOneDialectNamesItAndNoExtraChoiceIsNeeded() {
        signIn("wx-code-new")
        val intent = Intent(app, ChooseDialectActivity::class.java).putExtra("INTENT_CHOOSE_ACTIVITY_DIALEXTCODE", "330302")
        val screen = Robolectric.buildActivity(ChooseDialectActivity::class.java, intent).setup().get()
        val more = screen.findViewById<RecyclerView>(R.id.recyclerView_recommend)
        waitFor { (more.adapter?.itemCount ?: 0) > 0 }
        assertEquals("您的方言是吴语-温州话", screen.findViewById<TextView>(R.id.tv_your_dialect).text.toString())
        // With a single dialect, the district list is hidden and the dialect is named in
        // tv_your_dialect. One tap then suffices, and channels ends up holding just that id.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.recyclerview_choose_dialect).visibility)
        screen.findViewById<View>(R.id.tv_choose_becomeGuarder).performClick()
        waitFor { screen.isFinishing }
        val user = StandInServer.store().userByOpenid("mini-openid-2001")
        assertEquals(listOf(3), user.channels)
        assertEquals("330302", user.cityCode)
    }

    @Test
    fun withNoDistrictChosenNothingIsAskedOrConfirmed() {
        signIn("wx-code-new")
        // Built with no intent, so there is no district code. The load fails at once and shows the
        // network toast.
        val screen = Robolectric.buildActivity(ChooseDialectActivity::class.java).setup().get()
        assertEquals("网络开小差了，请稍后再试", ShadowToast.getTextOfLatestToast())
        // The last request the server saw still carries the sign-in code.
        assertEquals("wx-code-new", StandInServer.lastRequest().signed["code"])
        screen.findViewById<View>(R.id.tv_choose_becomeGuarder).performClick()
        // Waiting for a different toast makes the next assertion read the toast raised by the tap,
        // not the earlier one.
        waitFor { ShadowToast.getTextOfLatestToast() != "网络开小差了，请稍后再试" }
        assertEquals("该地区没有这种方言", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertFalse(StandInServer.store().userByOpenid("mini-openid-2001").isGuarder)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
