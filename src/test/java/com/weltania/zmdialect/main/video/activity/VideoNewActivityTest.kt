/*
 * Runs a dialect's video feed end to end. A signed-in guardian opens the category through
 * ActivityJumper, the started intent builds VideoNewActivity, and its paging RecyclerView fills
 * from the server. The test then checks the first page's title and video URI and pauses it with a
 * tap. It scrolls to trigger the page-2 request, and finally shares the current video to WeChat
 * once WeChatHost.install() has run.
 */
package com.weltania.zmdialect.main.video.activity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.util.ActivityJumper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.CustomerVideoView
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import rxbus.RxBus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoNewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.start()
        // VideoListData is removed from RxBus before each test so none carries over from an
        // earlier one.
        RxBus.get().remove(VideoListData::class.java)
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    @Test
    fun aDialectsVideosPlayPauseAskForTheNextPageAndShareToWeChat() {
        AppTestSupport.signIn("wx-code-guardian")
        com.weltania.zmdialect.WeChatHost.install()
        ActivityJumper.startDialectCategory(app, "1")
        // nextStartedActivity yields the intent that startDialectCategory fired from the
        // application context.
        val video = Robolectric.buildActivity(VideoNewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = video.findViewById<RecyclerView>(R.id.mRecyclerView)
        AppTestSupport.waitFor { pager.childCount > 0 }
        val page = pager.getChildAt(0)
        assertEquals("西湖边上讲故事", page.findViewById<TextView>(R.id.videoTitle).text.toString())
        val player = shadowOf(page.findViewById<CustomerVideoView>(R.id.videoView))
        // start() returns the server's base URL, which is the prefix of the video's URI.
        assertEquals(StandInServer.start() + "video/5002.mp4", player.videoURIString)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
        page.findViewById<View>(R.id.videoView).performClick()
        assertEquals(ShadowVideoView.PAUSE, player.currentVideoState)

        // Scrolling to the second item and idling the looper for a second lets the scroll finish
        // and the pager ask for page 2.
        pager.smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("2", StandInServer.lastRequest().params["page"]!!.asString)
        // The server has no page 2, so the app shows the last-page toast and the first video's
        // player ends up stopped.
        assertEquals("已经是最后一页视频喽！", ShadowToast.getTextOfLatestToast())
        assertEquals(ShadowVideoView.STOP, player.currentVideoState)

        // Drains every intent started so far, so the next one read is the share.
        while (shadowOf(app).nextStartedActivity != null) Unit
        pager.getChildAt(0).findViewById<View>(R.id.ivShare).performClick()
        var toWeChat: Intent? = null
        AppTestSupport.waitFor { toWeChat = shadowOf(app).nextStartedActivity; toWeChat != null }
        assertEquals("com.tencent.mm", toWeChat!!.component!!.packageName)
        // The share intent's extras rebuild the WeChat request, and its transaction tag and
        // message title are checked.
        val share = SendMessageToWX.Req().apply { fromBundle(toWeChat!!.extras) }
        assertEquals("SHARE_MINI_PROGRAM_WECHAT_VIDEO_DETAIL", share.transaction)
        assertEquals("杭州话数数", share.message.title)
    }
}
