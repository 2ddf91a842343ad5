package com.weltania.zmdialect.ui.gift.lottery

import android.Manifest
import android.content.Intent
import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.WeChatHost
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.wxapi.WXEntryActivity
import db.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lottery's login screen signs in with WeChat, or opens the phone login. */
@RunWith(RobolectricTestRunner::class)
class LotteryLoginActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    @Test
    fun weChatLoginAsksWeChatForAuthAndWeChatsAnswerSignsIn() {
        // Installed before the screen is built, so the screen finds WeChat present when the button
        // is tapped.
        WeChatHost.install()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        login.findViewById<View>(R.id.llWxLogin).performClick()

        // The SDK request is rebuilt from the extras of the intent that was sent to WeChat.
        val request = SendAuth.Req(WeChatHost.nextRequest()!!.extras)
        assertEquals("snsapi_userinfo", request.scope)
        assertEquals("yc_wx_login3", request.state)

        // The answer echoes the request's state unchanged, as WeChat does.
        val answer = SendAuth.Resp().apply { code = "wx-code-guardian"; state = request.state }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, AppTestSupport.weChatAnswer(answer)).setup().get()
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("wx-code-guardian", next.getStringExtra("WECHAT_CODE"))

        // The code signs in, and the screen closes back to where it was opened from.
        controller.newIntent(next)
        AppTestSupport.waitFor { login.isFinishing }
        assertTrue(UserSession.isLogin())
        // The signed-in token must be the one the server holds for this user.
        assertEquals(StandInServer.store().userByOpenid("mini-openid-1001").token, UserSession.zmToken())
    }

    @Test
    fun phoneLoginHelperAndBack() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvLoginWithPhone).performClick()
        assertEquals(LoginWithPhoneActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // The helper calls the service line once the call permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // A dialer activity registered for this ACTION_CALL intent lets the intent resolve when
        // the helper starts it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:10000000000")), android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "dialer"; name = "dialer.Call" }
            })
        login.findViewById<View>(R.id.tvHelper).performClick()
        val call = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:10000000000", call.dataString)

        login.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(login.isFinishing)
    }
}
