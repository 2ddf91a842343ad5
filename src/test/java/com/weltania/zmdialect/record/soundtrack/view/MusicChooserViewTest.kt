/*
 * Checks the music chooser view end to end against StandInServer. Shown inside a host activity, it
 * loads the recommended music, and a tapped row is downloaded and then handed to the effect
 * listener as an EffectInfo. The test collects every EffectInfo and counts pauseVideo calls, so
 * each tap is judged by how much each grew. Disk space is registered for both storage roots before
 * each test. A media read failure is planted to show that an unreadable download is marked local
 * but not applied.
 */
package com.weltania.zmdialect.record.soundtrack.view

import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.record.soundtrack.data.EffectBody
import com.weltania.zmdialect.record.soundtrack.data.EffectInfo
import com.weltania.zmdialect.record.soundtrack.listener.OnEffectChangeListener
import com.weltania.zmdialect.record.soundtrack.listener.OnMusicMixWeightChangeListener
import com.weltania.zmdialect.record.soundtrack.listener.ToPauseVideoListener
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The music chooser lists the server's music and downloads the one picked, then applies it to the video. */
@RunWith(RobolectricTestRunner::class)
class MusicChooserViewTest {
    /** A screen to hold the view; it is the lifecycle the view's requests are bound to. */
    class Host : RxAppCompatActivity()

    @Before
    fun start() {
        StandInServer.start()
        /**
         * Both roots get free space registered, so any space check made before a download passes.
         */
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
    }

    @After
    fun stop() {
        StandInServer.stop()
    }

    @Test
    fun listsTheServersMusicAndDownloadsThePickedOne() {
        AppTestSupport.signIn("wx-code-guardian")
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val effects = ArrayList<EffectInfo>()
        var paused = 0
        // Built as its constructor asks, with the listeners its setters take; shown, it loads the recommended music.
        val chooser = MusicChooserView(activity).apply {
            setLifecycleProvider(activity)
            setOnEffectChangeListener(object : OnEffectChangeListener {
                override fun onEffectChanged(effectInfo: EffectInfo) { effects.add(effectInfo) }
            })
            setToPauseVideoListener(object : ToPauseVideoListener {
                override fun pauseVideo() { paused++ }
            })
            setOnMusicMixWeightChangeListener(object : OnMusicMixWeightChangeListener {
                override fun onWeightChanged(type: Int, weight: Int) {}
            })
        }
        activity.setContentView(chooser)
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)
        // Two recommended tracks are expected. The looper is then run with no time advanced, so
        // the rows are laid out before they are read.
        AppTestSupport.waitFor { list.adapter!!.itemCount == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO)
        assertEquals("江南小调", list.getChildAt(0).findViewById<TextView>(R.id.tv_musicName).text.toString())

        // The first tap on a track not yet on disk shows a loading toast, pauses the video once,
        // and downloads the track before applying it.
        list.getChildAt(0).performClick()
        AppTestSupport.waitFor { effects.isNotEmpty() }
        assertEquals("音乐加载中", ShadowToast.getTextOfLatestToast())
        assertEquals(1, paused)
        val music = File(effects[0].path)
        // The downloaded file holds exactly what the server served for music/m1.mp3.
        assertEquals("stand-in file music/m1.mp3", music.readText())
        assertEquals("m1", effects[0].zmtMusicId)
        // The music is applied from 0 to 10 000 ms at a mix weight of 25.
        assertEquals(0L, effects[0].streamStartTime)
        assertEquals(10_000L, effects[0].streamEndTime)
        assertEquals(25, effects[0].musicWeight)

        // Downloaded once, it is applied at once the next time.
        list.getChildAt(0).performClick()
        // A second EffectInfo arrives without waiting, and paused stays at 1: there is no download
        // and no new pause.
        assertEquals(2, effects.size)
        assertEquals(1, paused)

        // A downloaded file the device cannot read is not applied; its row is still marked downloaded.
        val unreadable = File(music.parentFile, "广东音乐")
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable.path), RuntimeException("setDataSource failed"))
        list.getChildAt(1).performClick()
        val row = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[1] as EffectBody<*>
        // isLocal turning true shows the download finished. effects staying at 2 shows that the
        // failed read kept the track from being applied.
        AppTestSupport.waitFor { row.isLocal }
        assertEquals(2, effects.size)
    }
}
