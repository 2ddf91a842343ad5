/*
 * Helpers the job tests share. waitFor pumps the main looper until a condition holds. weChatAnswer
 * turns a WeChat response into the intent the SDK's channel would start. signIn chains these
 * through the login screen: it clears any stored login and taps the WeChat button. It then builds
 * WXEntryActivity from the answer, passes the intent that activity starts back to LoginActivity,
 * and waits until UserSession reports a login.
 */
package com.weltania.zmdialect

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.wxapi.WXEntryActivity
import app.common.CommonDef
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import db.UserSession
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the job tests: waiting for the app's requests, and signing in as the app does. */
object AppTestSupport {

    /**
     * Runs the main looper (where the app's answers land), its clock going with the real one, until [done] holds,
     * at most [timeoutMs].
     */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        // The deadline uses the wall clock because real time has to pass for work running off the
        // main thread.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // Fails the test with "timed out waiting" once the deadline has passed while done is
            // still false.
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            // The sleep lets other threads go on, and the looper's clock moves by the same 10 ms
            // so delayed posts fall due.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // A last idle runs whatever the final step queued. When done is already true on entry,
        // this is all that happens.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** WeChat's answer to the app, as WeChat sends it through the SDK's message channel to <package>.wxapi.WXEntryActivity. */
    fun weChatAnswer(resp: BaseResp): Intent {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // The channel starts the app's entry screen. The intent is taken from the shadow's
        // started-activity queue instead of being delivered.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=" + CommonDef.WX_APP_ID
            this.bundle = bundle
        })
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Signs in on the login screen with a WeChat auth code: a tap on the WeChat button, then WeChat's answer
     * handed to WXEntryActivity as the WeChat SDK hands it, which passes the code on to LoginActivity.
     */
    fun signIn(code: String): LoginActivity {
        UserSession.LocationCacheEditor.clearLoginInfo()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<View>(R.id.tv_login_wechat).performClick()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer(SendAuth.Resp().apply { this.code = code })).setup().get()
        val next = shadowOf(entry).nextStartedActivity
        // Hands the intent forwarded by WXEntryActivity to the login screen that is already
        // running, as a new intent.
        login.newIntent(next)
        waitFor { UserSession.isLogin() }
        return login.get()
    }
}
