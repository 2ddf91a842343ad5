/*
 * Each test starts a StandInServer and opens CommonWebActivity with a page address in its intent.
 * The test then plays the web engine's part by calling the screen's clients in load order: start,
 * title, finish. Between those calls it checks that the loading dialog appears and goes away, and
 * that the received title reaches the title bar. It also checks that the back arrow finishes the
 * screen.
 */
package com.weltania.zmdialect.webview

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.common.IntentDataDef
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.webview.CommonWebView
import com.weltania.zmdialect.server.StandInServer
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
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** CommonWebActivity loads the page it is named in the X5 web view and shows the page's title. */
@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {
    private lateinit var server: String

    @Before
    fun start() {
        server = StandInServer.start()
    }

    @After
    fun stop() {
        StandInServer.stop()
    }

    @Test
    fun loadsTheNamedPageAndShowsItsTitle() {
        val page = server + "h5/lottery"
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra(IntentDataDef.INTENT_WEB_COMMON_URL_KEY, page)
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        // Without the X5 core on the device, the X5 view runs on the system web view, the engine here.
        val engine = activity.findViewById<CommonWebView>(R.id.wvCommon).view as android.webkit.WebView
        // The shadow records the last address given to loadUrl without fetching it, which is why
        // the clients below are called by hand.
        assertEquals(page, shadowOf(engine).lastLoadedUrl)

        // The engine loads the page from the server and reports it through the clients the screen set.
        shadowOf(engine).webViewClient.onPageStarted(engine, page, null)
        // Page start must show the loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The title is cut from the server's HTML between the title tags, so it matches what the
        // page itself declares.
        val title = URL(page).readText().substringAfter("<title>").substringBefore("</title>")
        shadowOf(engine).webChromeClient.onReceivedTitle(engine, title)
        shadowOf(engine).webViewClient.onPageFinished(engine, page)
        assertEquals("h5/lottery", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Page finish must hide that same dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
