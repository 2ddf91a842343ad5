/*
 * Runs the example screen against StandInServer after signing in. It checks the fragment in the
 * screen's container, then waits for the parse-error toast that follows the service call.
 */
package com.weltania.zmdialect.base.example

import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The example screen shows its fragment and asks its example service for the home page's channels. */
@RunWith(RobolectricTestRunner::class)
class MultiViewStatusBarActivityTest {

    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() {
        StandInServer.stop()
    }

    @Test
    fun showsItsFragmentAndLoadsItsExampleService() {
        AppTestSupport.signIn("wx-code-guardian")
        // Clears earlier toasts, including any the sign-in raised, so only this screen's toast can
        // match.
        ShadowToast.reset()
        // setup brings the screen to resumed, so the fragment is attached by the time it is looked
        // up.
        val activity = Robolectric.buildActivity(MultiViewStatusBarActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container) is MultiViewStatusBarFragment)
        // The server's answer (the channel list) does not fit the service's declared answer (a wallet): the screen
        // reports that it could not read it.
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "数据解析出错" }
        assertEquals("数据解析出错", ShadowToast.getTextOfLatestToast())
    }
}
