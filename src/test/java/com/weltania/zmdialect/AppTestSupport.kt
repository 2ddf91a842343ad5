package com.weltania.zmdialect

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.wxapi.WXEntryActivity
import app.common.CommonDef
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import db.UserSession
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the job tests: waiting for the app's requests, and signing in as the app does. */
object AppTestSupport {

    /** Runs the main looper (where the app's answers land) until [done] holds, at most [timeoutMs]. */
    fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** WeChat's answer to the app, as WeChat sends it through the SDK's message channel to <package>.wxapi.WXEntryActivity. */
    fun weChatAnswer(resp: BaseResp): Intent {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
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
        login.newIntent(next)
        waitFor { UserSession.isLogin() }
        return login.get()
    }

    /**
     * WeChat installed on the device, signed with the certificate the WeChat SDK checks for (read from the SDK's own
     * class): the SDK then hands the app's requests to WeChat's entry activity, as a started activity.
     */
    fun installWeChat() {
        val sdkClass = WXAPIFactory::class.java.getResourceAsStream("WXApiImplComm.class")!!.readBytes().toString(Charsets.ISO_8859_1)
        val certificate = Regex("308202eb[0-9a-f]+").find(sdkClass)!!.value
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }
}
