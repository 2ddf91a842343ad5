package ad.feeds

import app.util2.PrefsStore
import com.baidu.mobads.AdView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkEntryTest {
    companion object {
        @BeforeClass @JvmStatic fun setUp() = AdTestServer.use()
        @AfterClass @JvmStatic fun tearDown() = AdTestServer.release()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PrefsStore.getInstance(app)

    @Test
    fun startFetchesTheConfigAndStoresIt() {
        val key = AdTestServer.APP_KEY
        assertTrue(AdTestServer.waitFor { prefs.get(key + "posIds", null) != null })

        assertEquals(key, prefs.get("key", ""))
        assertEquals("", prefs.get(key + "a", null))
        assertEquals("media-1", prefs.get(key + "b", null))
        assertEquals("bd-sid", prefs.get(key + "c", null))
        assertEquals("", prefs.get(key + "d", null))
        @Suppress("UNCHECKED_CAST")
        val positions = prefs.getList(key + "posIds", emptyList<AdPosition>()) as List<AdPosition>
        assertEquals(listOf("zm_ad_4_2004"), positions.map { it.posId })
        assertEquals(listOf("", "slot-1", "bd-place", ""), positions[0].adIds)
        assertEquals("bd-sid", AdView.appSid())

        val sent = AdTestServer.lastConfigBody!!
        assertEquals(key, sent.getString("appid"))
        assertEquals("1", sent.getJSONObject("data").getJSONObject("device").getString("osType"))
    }

    @Test
    fun theIpIsFetchedFromTheServer() {
        var ip: String? = null
        IpFetcher.fetchIpAddress { ip = it }
        assertTrue(AdTestServer.waitFor { ip != null })
        assertEquals("203.0.113.7", ip)
    }

    @Test
    fun anIpErrorGivesAnEmptyIp() {
        AdTestServer.ipAnswer = """{"error":{"code":500},"data":{"ip":"198.51.100.1","type":4}}"""
        try {
            var ip: String? = null
            IpFetcher.fetchIpAddress { ip = it }
            assertTrue(AdTestServer.waitFor { ip != null })
            assertEquals("", ip)
        } finally {
            AdTestServer.ipAnswer = """{"error":{"code":200},"data":{"ip":"203.0.113.7","type":4}}"""
        }
    }

    @Test
    fun aRefusedConfigStoresNothing() {
        AdTestServer.configs["refused-key"] = """{"error":{"code":500,"msg":"bad signature"}}"""
        SdkEntry.init(app, "refused-key", "secret")
        assertTrue(AdTestServer.waitFor { AdTestServer.lastConfigBody?.optString("appid") == "refused-key" })
        AdTestServer.settle()
        assertEquals("refused-key", prefs.get("key", ""))
        assertEquals(null, prefs.get("refused-keyb", null))
        assertEquals(null, prefs.getList("refused-keyposIds", null))
    }
}
