/*
 * Drives RewardVideoAd2.loadRewardVideo against the ad config served by StandInServer, which runs
 * per test. Each callback appends a string to events, so a test can assert both which callbacks
 * fired and their order. configured fetches and stores the config first, then builds a resumed
 * Activity for the ad to load into. Progress is polled through the wrapper's isReady and the ad's
 * rewardVideoLoading and rewardVideoNoAd flags.
 */
package app.ad.reward

import ad.feeds.SdkEntry
import android.app.Activity
import app.util.RewardVideoAd2
import app.util2.PrefsStore
import com.google.gson.JsonParser
import com.weltania.zmdialect.AppTestSupport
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

@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {

    @Before fun setUp() { StandInServer.start() }
    @After fun tearDown() { StandInServer.stop() }

    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    /** Fetches the server's ad config as the app's start does (it ran before the server was up). */
    private fun configured(): Activity {
        SdkEntry.init(app, "YOUR_AD_APP_KEY", "YOUR_AD_APP_SECRET")
        AppTestSupport.waitFor { PrefsStore.getInstance(app).get("YOUR_AD_APP_KEYposIds", null) != null }
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * The default position has reward slots in the served config; noAd records its code so a
     * failure can be told apart.
     */
    private fun load(activity: Activity, ad: RewardVideoAd2, posId: String = "zm_ad_4_2004") = ad.loadRewardVideo(
        activity,
        posId,
        noAd = { events.add("noAD " + it.code) },
        videoDownloadSuccess = { events.add("loaded") },
        adExposure = { events.add("shown") },
        rewardVerify = { events.add("reward") },
        adDismissed = { events.add("closed") },
    )

    @Test
    fun aBaiduRewardVideoLoadsShowsAndCloses() {
        val activity = configured()
        val ad = RewardVideoAd2()
        val wrapper = load(activity, ad)
        // The loading flag is already set by the time load returns.
        assertTrue(ad.rewardVideoLoading)

        AppTestSupport.waitFor { wrapper.isReady }
        assertFalse(ad.rewardVideoLoading)
        wrapper.show()
        AppTestSupport.waitFor { "closed" in events }
        // Order is exact: loaded, then shown, then closed, with no reward on this path.
        assertEquals(listOf("loaded", "shown", "closed"), events)
        // Showing uses up the loaded video, so the wrapper is no longer ready.
        assertFalse(wrapper.isReady)
    }

    @Test
    fun aByteDanceRewardVideoLoadsShowsVerifiesAndCloses() {
        // The settings change before configured runs, so the fetched config carries the extra app
        // id and a fourth slot code for this position.
        val ad = StandInServer.store().settings().getAsJsonObject("ad")
        ad.addProperty("d", "tt-app")
        ad.getAsJsonObject("posids").add("zm_ad_4_2004", JsonParser.parseString("""["","slot-reward","bd-reward-1","tt-code"]"""))
        val activity = configured()
        val video = RewardVideoAd2()
        val wrapper = load(activity, video)

        AppTestSupport.waitFor { wrapper.isReady }
        PrefsStore.getInstance(app).putString("YOUR_AD_APP_KEYd", "") // a later config without the TT app id
        wrapper.show()
        AppTestSupport.waitFor { "closed" in events }
        // Here the reward event comes between shown and closed.
        assertEquals(listOf("loaded", "shown", "reward", "closed"), events)
        assertFalse(wrapper.isReady)
    }

    @Test
    fun noBaiduAdAfterFourReloadsReportsNoAd() {
        val activity = configured()
        val ad = RewardVideoAd2()
        load(activity, ad, posId = "zm_ad_splash") // a position with no Baidu reward placement

        // The test waits for the no-ad flag, not for an event.
        AppTestSupport.waitFor { ad.rewardVideoNoAd }
        // The retries end in a single noAd call with code 10020, not one per attempt, and the
        // loading flag is cleared.
        assertEquals(listOf("noAD 10020"), events)
        assertFalse(ad.rewardVideoLoading)
    }
}
