package ad.feeds

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * A tiny in-test ad server (config and IP endpoints) for the ad tests, reached through the
 * zmdialect.server setting: the config answer is chosen by the app key the config request names.
 */
object AdTestServer {
    /** the app's own key (CalendarApp starts the ad SDK with it) */
    const val APP_KEY = "YOUR_AD_APP_KEY"

    /** config answer per app key; the app's key gets the Baidu-only config of the reward position */
    val configs = hashMapOf(APP_KEY to config(c = "bd-sid", d = "", ids = """["","slot-1","bd-place",""]"""))
    var ipAnswer = """{"error":{"code":200},"data":{"ip":"203.0.113.7","type":4}}"""
    @Volatile var lastConfigBody: JSONObject? = null

    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ad/config") { ex ->
            val body = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            lastConfigBody = body
            answer(ex, configs[body.optString("appid")] ?: """{"error":{"code":404,"msg":"unknown app"}}""")
        }
        server.createContext("/common/ip") { ex -> answer(ex, ipAnswer) }
        server.start()
        "http://127.0.0.1:${server.address.port}/"
    }

    private fun answer(ex: com.sun.net.httpserver.HttpExchange, text: String) {
        val bytes = text.toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun config(c: String, d: String, ids: String) =
        """{"error":{"code":200,"msg":"ok"},"data":{"a":"","b":"media-1","c":"$c","d":"$d",""" +
            """"posids":{"zm_ad_4_2004":$ids}}}"""

    private var before: String? = null

    /** Points the ad hosts at this server (call before the app starts, in @BeforeClass). */
    fun use() {
        before = System.getProperty("zmdialect.server")
        System.setProperty("zmdialect.server", url)
    }

    fun release() {
        if (before == null) System.clearProperty("zmdialect.server") else System.setProperty("zmdialect.server", before!!)
    }

    /** Runs the main looper for a moment, for answers that leave nothing to wait for. */
    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }
}
