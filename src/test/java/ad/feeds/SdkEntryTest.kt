/*
 * Checks that SdkEntry.init fetches the ad config from StandInServer and writes it to PrefsStore
 * under keys made of the app key with a suffix appended directly, such as "plain-keyb". It also
 * checks that IpFetcher reports the address the server sees. The server runs once for the whole
 * class, so tests that change its settings or stop it restore them in finally blocks for the tests
 * that follow. Waits poll the stored prefs; only the refused-config test, which has nothing to
 * wait for, sleeps a fixed time.
 */
package ad.feeds

import app.util2.PrefsStore
import com.baidu.mobads.AdView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.server.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SdkEntryTest {
    companion object {
        /** Up before each test's app starts, so the app's own start (CalendarApp) reaches it. */
        @BeforeClass @JvmStatic fun setUp() { StandInServer.start() }
        @AfterClass @JvmStatic fun tearDown() { StandInServer.stop() }

        /** the app's own key (CalendarApp starts the ad SDK with it) */
        const val APP_KEY = "YOUR_AD_APP_KEY"
    }

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PrefsStore.getInstance(app)

    @Test
    fun startFetchesTheConfigAndStoresIt() {
        // The posIds entry is taken as the sign that the config has been stored.
        AppTestSupport.waitFor { prefs.get(APP_KEY + "posIds", null) != null }

        // The plain "key" entry holds the current app key, without a prefix.
        assertEquals(APP_KEY, prefs.get("key", ""))
        assertEquals("", prefs.get(APP_KEY + "a", null))
        assertEquals("media-1001", prefs.get(APP_KEY + "b", null))
        assertEquals("bd-app-1001", prefs.get(APP_KEY + "c", null))
        assertEquals("", prefs.get(APP_KEY + "d", null))
        @Suppress("UNCHECKED_CAST")
        val positions = prefs.getList(APP_KEY + "posIds", emptyList<AdPosition>()) as List<AdPosition>
        assertEquals(listOf("zm_ad_4_2004", "zm_ad_splash"), positions.map { it.posId })
        // Each position lists its ad ids by slot, with empty strings in the unused slots.
        assertEquals(listOf("", "slot-reward", "bd-reward-1", ""), positions[0].adIds)
        // The SDK's app id must match the stored "c" value.
        assertEquals("bd-app-1001", AdView.appSid())
    }

    @Test
    fun anAppWithoutMetaDataAndAConfigWithoutPositionsStoresTheConfig() {
        // Clearing the meta data covers an app that declares none.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = null
        val ad = StandInServer.store().settings().getAsJsonObject("ad")
        // With posids removed, the config still stores an empty position list rather than nothing.
        val posids = ad.remove("posids")
        ad.addProperty("appKey", "plain-key") // apart from the app's own start
        try {
            SdkEntry.init(app, "plain-key", "secret")
            AppTestSupport.waitFor { prefs.get("plain-keyb", null) != null }
            assertEquals("media-1001", prefs.get("plain-keyb", null))
            assertEquals(emptyList<AdPosition>(), prefs.getList("plain-keyposIds", null))
        } finally {
            ad.add("posids", posids)
            ad.addProperty("appKey", APP_KEY)
        }
    }

    @Test
    fun theIpIsFetchedFromTheServer() {
        var ip: String? = null
        IpFetcher.fetchIpAddress { ip = it }
        AppTestSupport.waitFor { ip != null }
        assertEquals("127.0.0.1", ip)
    }

    @Test
    fun anUnreachableIpServiceGivesAnEmptyIp() {
        // An unreachable server must still call back, with an empty string rather than null.
        StandInServer.stop()
        try {
            var ip: String? = null
            IpFetcher.fetchIpAddress { ip = it }
            AppTestSupport.waitFor { ip != null }
            assertEquals("", ip)
        } finally {
            // Restarted because the other tests in the class expect the server to be up.
            StandInServer.start()
        }
    }

    @Test
    fun aConfigRefusedForAnUnknownAppStoresNothing() {
        SdkEntry.init(app, "unknown-key", "secret")
        // About half a second of sleeps and main-looper idles gives a refused answer time to
        // arrive.
        repeat(50) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        // The key is recorded even though the config is refused.
        assertEquals("unknown-key", prefs.get("key", ""))
        assertEquals(null, prefs.get("unknown-keyb", null))
        assertEquals(null, prefs.getList("unknown-keyposIds", null))
    }
}
