package com.weltania.zmdialect.ui

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.common.SpDef
import app.dialog.AppUpdateDialog
import app.personal.MineFragment
import app.util.SPUtils
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.utils.versionupdate.UpdataService
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.ui.gift.lottery.LoginWithPhoneActivity
import com.weltania.zmdialect.ui.video.VideoFragment
import db.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.LegacyStorageRequest::class])
class MainActivityTest {

    /**
     * The device's download manager as an app of target SDK 28 (this one) sees it: external storage is the legacy
     * one, where a request may name any public directory. Robolectric models apps of SDK 29 and up, which must name
     * a standard one.
     */
    @Implements(DownloadManager.Request::class)
    class LegacyStorageRequest : ShadowDownloadManager.ShadowRequest() {
        @RealObject
        private lateinit var request: DownloadManager.Request

        @Implementation
        override fun setDestinationInExternalPublicDir(dirType: String, subPath: String): DownloadManager.Request {
            // mkdirs makes the public directory exist before the shadow's setDestinationFromBase
            // records the destination under it.
            setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType).apply { mkdirs() }, subPath)
            return request
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.start()
        MainActivity.loginDialog = null
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** The hub as sign-in opens it. */
    private fun openHub(): ActivityController<MainActivity> {
        val login = AppTestSupport.signIn("wx-code-guardian")
        // Building the hub from the intent the login screen started gives it the same extras a
        // real sign-in would.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
    }

    /**
     * Tabs are the children of the bar's item container, in shown order. The index counts only
     * tabs that are shown, so index 1 is the mine page once the video tab is left out.
     */
    private fun tab(hub: MainActivity, index: Int): View =
        hub.findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
            .findViewById<LinearLayout>(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container).getChildAt(index)

    /**
     * Only the type of the fragment is checked, so it does not matter whether getItem hands back a
     * new instance.
     */
    private fun page(hub: MainActivity) = hub.findViewById<ViewPager>(R.id.viewPager).let { (it.adapter as FragmentPagerAdapter).getItem(it.currentItem) }

    @Test
    fun theHubSwitchesPagesByItsTabsAndDownloadsTheNewerVersionTheServerNames() {
        val hub = openHub().get()
        tab(hub, 1).performClick()
        assertTrue(page(hub) is VideoFragment)
        tab(hub, 2).performClick()
        assertTrue(page(hub) is MineFragment)

        // The update dialog comes up after the hub's version check gets its answer from the
        // server.
        AppTestSupport.waitFor { ShadowDialog.getShownDialogs().any { it is AppUpdateDialog } }
        val update = ShadowDialog.getShownDialogs().single { it is AppUpdateDialog }
        assertEquals("修复已知问题\n", update.findViewById<TextView>(R.id.tvUpdateInfo).text.toString())
        update.findViewById<View>(R.id.tvUpdate).performClick()
        val start = shadowOf(app).nextStartedService
        // start() returns the server's base URL, and the expected apk URL is built on it.
        assertEquals(StandInServer.start() + "download/app.apk", start.getStringExtra("apkUrl"))

        // The service hands the file to the device's download manager; the device fetches it and reports the end.
        val service = Robolectric.buildService(UpdataService::class.java, start).create().startCommand(0, 1).get()
        // getRequest(0) is the first download the service enqueued.
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(start.getStringExtra("apkUrl"), request.uri.toString())
        // The test does the device's part: it fetches the URL and writes the bytes to the
        // destination the service chose.
        File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
        // The status is marked successful before the completion broadcast, so anything that
        // queries this download during the broadcast sees it as finished.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.id))
        // Idling delivers the broadcast to the service's receiver on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in's file is no apk signed as this app, so the service refuses to install it.
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The download's row may still change before the service is destroyed.
        app.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads"), null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTabWhoseStatusFlagIsOffIsLeftOutWithItsPage() {
        // The flag is stored before the hub is built, because the tabs and pages are chosen when
        // the hub is created.
        SPUtils.setObject(SpDef.VIDEO_STATUS, false)
        val hub = openHub().get()
        // Two pages instead of three: the video page is gone along with its tab.
        assertEquals(2, hub.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        tab(hub, 1).performClick()
        assertTrue(page(hub) is MineFragment)
    }

    @Test
    fun aRequestTheServerRefusesAsksToSignInAndTheHubAsksAgainOnReturnThenThePhoneSignsIn() {
        val login = AppTestSupport.signIn("wx-code-guardian")
        val user = StandInServer.store().userByOpenid("mini-openid-1001")
        // Changing the token on the server makes it refuse the hub's requests, since the app still
        // sends the old token.
        user.token = "expired"
        val hub = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        AppTestSupport.waitFor { MainActivity.loginDialog?.isShowing == true }
        MainActivity.loginDialog!!.findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Back on the hub without signing in: its own prompt, to the phone login.
        hub.pause().resume()
        assertTrue(MainActivity.loginDialog!!.isShowing)
        MainActivity.loginDialog!!.findViewById<View>(R.id.btn_positive).performClick()
        val phoneLogin = shadowOf(app).nextStartedActivity
        assertEquals(LoginWithPhoneActivity::class.java.name, phoneLogin.component!!.className)

        // No code for a malformed phone; a wrong code is refused; the code sent to the phone signs in.
        val phone = Robolectric.buildActivity(LoginWithPhoneActivity::class.java, phoneLogin).setup().get()
        // A ten-digit number is rejected with a toast before any code is sent.
        phone.findViewById<EditText>(R.id.etPhone).setText("1380000100")
        phone.findViewById<View>(R.id.tvSendCode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        phone.findViewById<EditText>(R.id.etPhone).setText(user.pureTel)
        phone.findViewById<View>(R.id.tvSendCode).performClick()
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        val code = StandInServer.store().lastCodeSentTo(user.pureTel)
        val codeInput = phone.findViewById<EditText>(R.id.edit_text_view)
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        codeInput.setText(if (code == "000000") "111111" else "000000")
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(UserSession.isLogin())
        // Entering the right code is enough. No button is tapped, so the screen acts on the text
        // once it is set.
        codeInput.setText(code)
        AppTestSupport.waitFor { phone.isFinishing }
        assertTrue(UserSession.isLogin())
        assertEquals(user.token, UserSession.zmToken())
        hub.pause().resume()
        // Once signed in, coming back to the hub leaves the prompt hidden.
        assertFalse(MainActivity.loginDialog!!.isShowing)
    }

    @Test
    fun oneBackShowsTheHintAndASecondSoonAfterExits() {
        val hub = openHub().get()
        // Thread.sleep passes wall-clock time, not the looper's fake time, before the first press.
        Thread.sleep(800)
        hub.onBackPressed()
        assertEquals("再按返回键退出！", ShadowToast.getTextOfLatestToast())
        assertFalse(hub.isFinishing)
        // A second press soon after the first finishes the hub.
        hub.onBackPressed()
        assertTrue(hub.isFinishing)
    }
}
