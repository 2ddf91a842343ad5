package app.ad.reward

import ad.feeds.AdTestServer
import ad.feeds.SdkEntry
import android.app.Activity
import app.ad.data.AdError2
import app.util.RewardVideoAd2
import app.util2.PrefsStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {
    companion object {
        @BeforeClass @JvmStatic fun setUp() = AdTestServer.use()
        @AfterClass @JvmStatic fun tearDown() = AdTestServer.release()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    /** Starts the ad SDK with key (CalendarApp already did with the app's key) and waits for its config. */
    private fun configured(key: String): Activity {
        if (key != AdTestServer.APP_KEY) SdkEntry.init(app, key, "secret")
        assertTrue(AdTestServer.waitFor { PrefsStore.getInstance(app).get(key + "posIds", null) != null })
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun load(activity: Activity, ad: RewardVideoAd2) = ad.loadRewardVideo(
        activity,
        noAD = { events.add("noAD " + it.code) },
        videoDownloadSuccess = { events.add("loaded") },
        aDExposure = { events.add("shown") },
        rewardVerify = { events.add("reward") },
        aDDismissed = { events.add("closed") },
    )

    @Test
    fun aBaiduRewardVideoLoadsShowsAndCloses() {
        val activity = configured(AdTestServer.APP_KEY)
        val ad = RewardVideoAd2()
        val wrapper = load(activity, ad)
        assertTrue(ad.rewardVideoLoading)

        assertTrue(AdTestServer.waitFor { wrapper.isReady })
        assertFalse(ad.rewardVideoLoading)
        wrapper.show()
        assertTrue(AdTestServer.waitFor { "closed" in events })
        assertEquals(listOf("loaded", "shown", "closed"), events)
        assertFalse(wrapper.isReady)
    }

    @Test
    fun aByteDanceRewardVideoLoadsShowsVerifiesAndCloses() {
        AdTestServer.configs["tt-key"] = AdTestServer.config(c = "", d = "tt-app", ids = """["","slot-1","bd-place","tt-code"]""")
        val activity = configured("tt-key")
        val ad = RewardVideoAd2()
        val wrapper = load(activity, ad)

        assertTrue(AdTestServer.waitFor { wrapper.isReady })
        wrapper.show()
        assertTrue(AdTestServer.waitFor { "closed" in events })
        assertEquals(listOf("loaded", "shown", "reward", "closed"), events)
        assertFalse(wrapper.isReady)
    }

    @Test
    fun noBaiduAdAfterFourReloadsReportsNoAd() {
        AdTestServer.configs["no-place"] = AdTestServer.config(c = "bd-sid", d = "", ids = """["","slot-1","",""]""")
        val activity = configured("no-place")
        val ad = RewardVideoAd2()
        load(activity, ad)

        assertTrue(AdTestServer.waitFor { ad.rewardVideoNoAd })
        assertEquals(listOf("noAD 10020"), events)
        assertFalse(ad.rewardVideoLoading)
    }
}
