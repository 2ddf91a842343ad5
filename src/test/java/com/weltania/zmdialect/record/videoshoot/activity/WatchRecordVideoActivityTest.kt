package com.weltania.zmdialect.record.videoshoot.activity

import android.net.Uri
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import app.personal.MyRecordFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The user's own works from the server, played page by page, with an appeal for one. */
@RunWith(RobolectricTestRunner::class)
class WatchRecordVideoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: String

    @Before
    fun start() {
        // start() returns the server's base URL, which ends in a slash, as the video URLs built
        // from it show.
        server = StandInServer.start()
        // The device's player knows the server's videos (length 8 s, ready at once).
        for (id in listOf(5002, 5003, 5004)) {
            // MediaInfo(8000, 0) gives an 8000 ms length and no preparation delay. The shadow
            // player prepares only data sources it has been given media info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("${server}video/$id.mp4")), ShadowMediaPlayer.MediaInfo(8000, 0))
        }
    }

    @After
    fun stop() {
        StandInServer.stop()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playsTheWorksPageByPageToTheLastAndSendsAnAppeal() {
        AppTestSupport.signIn("wx-code-guardian")
        // The personal page's list of own works, where a tap opens the player.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val works = MyRecordFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, works).commitNow()
        // Marks the fragment as visible, as a pager would for the page on screen, which the
        // fragment's loading is tied to.
        works.userVisibleHint = true
        val list = host.findViewById<RecyclerView>(R.id.rv_userVideo)
        AppTestSupport.waitFor { list.adapter!!.itemCount >= 3 }
        // Idling lays out the list, so the view holder looked up next exists.
        idle()
        // Position 1 is the middle of the three works, which the later check shows to be 5003.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The intent the fragment started is handed to the player screen, so it opens on the
        // tapped work.
        val watch = Robolectric.buildActivity(WatchRecordVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = watch.findViewById<RecyclerView>(R.id.recyclerview_video_new)
        // The tapped work plays with the URL the server gives; the next page is asked for and found empty.
        AppTestSupport.waitFor { watch.aliyunVodPlayerView.aliyunVodPlayer.isPlaying }
        assertEquals("5003", StandInServer.lastRequest().params["zm_vid"]!!.asString)
        assertEquals(3, pager.adapter!!.itemCount)

        // Paging on to the last work plays it and tells that it is the last.
        pager.smoothScrollToPosition(2)
        // Each poll idles 100 ms so the smooth scroll can animate and the page change can fire its
        // request. Any request is searched rather than only the last, since others may follow it.
        AppTestSupport.waitFor { idle(100); StandInServer.requests().any { it.params["zm_vid"]?.asString == "5004" } }
        idle()
        assertEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast())

        // An appeal for the work on screen reaches the server.
        pager.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_activity_video_new_shenshu).performClick()
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "申诉已提交，请等待审核" }
        assertEquals("5004", StandInServer.lastRequest().params["vid"]!!.asString)
        // The appeal does not stop playback.
        assertTrue(watch.aliyunVodPlayerView.aliyunVodPlayer.isPlaying)
    }
}
