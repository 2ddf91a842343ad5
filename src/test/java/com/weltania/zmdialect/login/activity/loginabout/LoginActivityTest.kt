/*
 * Checks where LoginActivity sends the user, both on launch and after a WeChat sign-in. The flags
 * kept in UserSession decide the route: a stored login plus guardian status jumps to MainActivity
 * and finishes, while a login alone leaves the guard panel showing. Sign-in arrives three ways:
 * through the shared signIn helper, through WXEntryActivity with a built auth response, or as a
 * new intent carrying WECHAT_CODE. Afterwards the tests read what UserSession holds and what the
 * server's user record holds.
 */
package com.weltania.zmdialect.login.activity.loginabout

import android.view.View
import com.weltania.zmdialect.AppTestSupport.signIn
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.AppTestSupport.weChatAnswer
import com.weltania.zmdialect.R
import app.constant.DialectConstant
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.ui.MainActivity
import com.weltania.zmdialect.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
import org.robolectric.shadows.ShadowToast

/** A signed-in guardian skips the login screen; WeChat sign-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun startServer() {
        StandInServer.start()
        // the device already granted what the login screen asks for at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*DialectConstant.getImeiRequestPermissions())
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    /**
     * Built with the package's launcher intent, so the activity starts the way it would from the
     * home screen.
     */
    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java,
        RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)).setup().get()

    @Test
    fun aSignedInGuardianGoesStraightToTheHub() {
        // Login status is stored as the string "1". Together with setIsGuarder(true), both flags
        // the direct route needs are set before launch.
        UserSession.LocationCacheEditor.setLoginStatus("1")
        UserSession.LocationCacheEditor.setIsGuarder(true)
        val login = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun aSignedInUserWhoIsNoGuardianStaysOnTheGuardPanel() {
        UserSession.LocationCacheEditor.setLoginStatus("1")
        val login = launch()
        // Without the guardian flag, nothing is started and the guard panel is shown instead.
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.fragment_hometownlangue_on).visibility)
    }

    @Test
    fun aGuardianSignsInWithWeChatAndGoesToTheHub() {
        val login = signIn("wx-code-guardian")
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        val user = StandInServer.store().userByOpenid("mini-openid-1001")
        // The session token is the one the server issued to that user.
        assertEquals(user.token, UserSession.zmToken())
        assertEquals("1001", UserSession.uid())
        assertTrue(UserSession.LocationCacheEditor.isLogin)
    }

    @Test
    fun aNewUserSignsInAndSeesTheGuardPanel() {
        val login = signIn("wx-code-new")
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.fragment_hometownlangue_on).visibility)
        val user = StandInServer.store().userByOpenid("mini-openid-2001")
        assertEquals(user.uid.toString(), UserSession.uid())
        assertTrue(UserSession.isLogin())
        // The session counts the new user as logged in, but LocationCacheEditor.isLogin stays
        // false. It reads true only after the guardian step in ChooseDialectActivityTest.
        assertFalse(UserSession.LocationCacheEditor.isLogin)
    }

    @Test
    fun aCancelledOrFailedAuthLeavesTheUserOnTheLoginScreen() {
        val login = launch()
        login.findViewById<View>(R.id.tv_login_wechat).performClick()
        // Each error code is fed to WXEntryActivity in turn. The entry activity must finish
        // without starting anything and show the toast paired with that code.
        for ((errCode, message) in listOf(BaseResp.ErrCode.ERR_USER_CANCEL to "已取消微信登录", BaseResp.ErrCode.ERR_AUTH_DENIED to "微信登录失败")) {
            val answer = weChatAnswer(SendAuth.Resp().apply { this.errCode = errCode })
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get()
            assertNull(shadowOf(entry).nextStartedActivity)
            assertTrue(entry.isFinishing)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertFalse(login.isFinishing)
        assertFalse(UserSession.isLogin())
    }

    @Test
    fun aCodeTheServerRefusesShowsItsMessage() {
        // Unlike launch(), this builds the activity without the launcher intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The WeChat button is tapped first, and the code then arrives through a new intent under
        // the WECHAT_CODE extra.
        login.get().findViewById<View>(R.id.tv_login_wechat).performClick()
        login.newIntent(android.content.Intent(login.get(), LoginActivity::class.java).putExtra("WECHAT_CODE", "wx-code-unknown"))
        // Sending the code to the server is asynchronous, so the test waits for any toast before
        // reading it.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("微信授权失败，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLogin())
        assertNull(shadowOf(login.get()).nextStartedActivity)
    }

    @Test
    fun aCodeWithoutATapOnTheWeChatButtonIsNotUsed() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Here the code arrives with no prior tap on the WeChat button.
        login.newIntent(android.content.Intent(login.get(), LoginActivity::class.java).putExtra("WECHAT_CODE", "wx-code-guardian"))
        // When the code is ignored there is no toast to wait for. So the test sleeps a fixed 300
        // ms, drains the main looper, and then checks that the server issued no token.
        Thread.sleep(300)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertNull(StandInServer.store().userByOpenid("mini-openid-1001").token)
        assertFalse(UserSession.isLogin())
    }
}
