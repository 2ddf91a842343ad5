/*
 * Each test opens ActivityWebViewActivity the way the app routes to it, then plays the engine's
 * part. The page's address must be loaded and a received title must reach the title bar. The
 * follow helper hands each link the page follows to the screen's WebViewClient. Links to the
 * intercept address carry either a jump_action, a route that starts another screen, or a
 * share_action. A share_action sends a WeChat request, which is read back through
 * WeChatHost.nextRequest. The last test fixes which links are taken and shows that a jump stops a
 * share.
 */
package com.weltania.zmdialect.webview.activity

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import app.route.RouteManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.WeChatHost
import com.weltania.zmdialect.server.StandInServer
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

/** The campaign page's calls, caught as links, become the app's routes or WeChat shares. */
@RunWith(RobolectricTestRunner::class)
class ActivityWebViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: String

    @Before
    fun start() {
        server = StandInServer.start()
    }

    @After
    fun stop() {
        StandInServer.stop()
    }

    /** Opens the page as a banner does, through the app's route with the page's URL. */
    private fun open(page: String): ActivityWebViewActivity {
        // The route's url parameter must arrive as the intent's url extra; the jump test checks
        // the same thing on the screen that the page opens.
        RouteManager.navigate(app, "zmdialect://activitywebview", mapOf("url" to page))
        return Robolectric.buildActivity(ActivityWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The page follows a link: the engine asks the screen's client whether it takes it. */
    private fun follow(activity: ActivityWebViewActivity, link: String): Boolean {
        val web = activity.findViewById<WebView>(R.id.webView)
        // A true answer tells the engine that the screen handled the link and the engine must not
        // load it. The request is a tapped main-frame GET, and only its address varies.
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun aPagesJumpActionOpensTheAppsRoute() {
        val page = server + "h5/activity"
        val activity = open(page)
        val web = activity.findViewById<WebView>(R.id.webView)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "h5/activity")
        assertEquals("h5/activity", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        val next = server + "h5/next"
        // Uri.encode keeps the route's own question mark, equals sign and colons inside the
        // jump_action value. The route must open a second ActivityWebViewActivity whose url extra
        // is the next page.
        assertTrue(follow(activity, "hxy://dialect.example/intercept?jump_action=" + Uri.encode("activitywebview?url=$next")))
        // The new screen is started from the activity, so its intent is read from the activity's
        // shadow.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityWebViewActivity::class.java.name, opened.component!!.className)
        assertEquals(next, opened.getStringExtra("url"))
    }

    @Test
    fun aPagesShareActionSharesToWeChat() {
        // Signing in sets UserSession.openId, which the invite path below must carry.
        AppTestSupport.signIn("wx-code-guardian")
        WeChatHost.install()
        val activity = open(server + "h5/activity")

        assertTrue(follow(activity, "hxy://dialect.example/intercept?share_action=invite_friend"))
        // Each call to nextRequest gives one intent sent to WeChat, and the request is rebuilt
        // from that intent's extras.
        val invite = SendMessageToWX.Req(WeChatHost.nextRequest()!!.extras)
        // The SDK adds ".html" to the page as it hands the path to WeChat.
        assertEquals("pages/ground/appGround.html?deviceType=android&pOpenId=" + UserSession.openId,
            (invite.message.mediaObject as WXMiniProgramObject).path)

        // landing_page shares a web page instead of a mini program.
        assertTrue(follow(activity, "hxy://dialect.example/intercept?share_action=landing_page"))
        val landing = SendMessageToWX.Req(WeChatHost.nextRequest()!!.extras)
        assertEquals("http://share.example", (landing.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun onlyTheInterceptLinkIsTakenAndAJumpWinsOverAShare() {
        WeChatHost.install()
        val activity = open(server + "h5/activity")
        // An ordinary page address is not taken, so the engine loads it itself.
        assertFalse(follow(activity, server + "h5/other"))
        // Any intercept link is taken even when nothing comes of it. A jump_action of one space
        // and an unknown share start no screen and send no request.
        assertTrue(follow(activity, "hxy://dialect.example/intercept?jump_action=%20&share_action=unknown"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(WeChatHost.nextRequest())

        // A jump_action that is not blank, here a route called nowhere, is chosen over the
        // landing_page share, so WeChat gets nothing.
        assertTrue(follow(activity, "hxy://dialect.example/intercept?jump_action=nowhere&share_action=landing_page"))
        assertNull(WeChatHost.nextRequest())
    }
}
