/*
 * Robolectric tests of the video screen, reached two ways. The first test signs in through
 * AppTestSupport, builds MainActivity from the intent the login screen started, and switches to
 * the second bottom tab. It waits until the server's answer fills VideoDataDef.videoList, then
 * clicks a grid item to start VideoActivity. It checks that screen's pager page for its title,
 * player address, play and pause, and WeChat shares. The second test fills the list itself and
 * opens VideoActivity straight at position 0.
 */
package com.weltania.zmdialect.ui.video

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.VideoDataDef
import app.dialog.ShareDialog
import app.util.ShareUtils
import common.UrlProvider
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.CustomerVideoView
import com.weltania.zmdialect.data.VideoListBean
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.ui.MainActivity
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
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    /**
     * Started activities are queued on this application's shadow, and each read of
     * nextStartedActivity takes the oldest one off the queue.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // start() also hands back the server's base address. The first test calls it again later
        // only to build the expected video address, so it relies on the same base coming back.
        StandInServer.start()
        // Both are static, so they are reset before each test. The empty list also makes the first
        // test's waitFor wait for this server's answer, and it puts the second test's single item
        // at position 0.
        MainActivity.loginDialog = null
        VideoDataDef.videoList.clear()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /**
     * RecyclerView adds its item views only during layout. An exact 1080 by 1920 measure and
     * layout pass binds the items that fit, which lets getChildAt reach them. The list is returned
     * so a call can be chained on it.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun theVideoTabOpensAPagerOfTheServersVideosThatPlaysPausesPagesAndSharesToWeChat() {
        val login = AppTestSupport.signIn("wx-code-guardian")
        com.weltania.zmdialect.WeChatHost.install()
        // MainActivity is built from the intent the login screen started, so it starts with
        // whatever that intent carries.
        val hub = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Child 1 of the item container is the second bottom tab, the one that holds the video
        // grid.
        hub.findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
            .findViewById<LinearLayout>(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container).getChildAt(1).performClick()
        val grid = hub.findViewById<RecyclerView>(R.id.rv_video)
        // The grid is laid out only after the list fills, so its first layout already has items to
        // bind.
        AppTestSupport.waitFor { VideoDataDef.videoList.isNotEmpty() }
        laidOut(grid)
        assertEquals(listOf("早晨饮茶", "西湖边上讲故事", "杭州话数数"), (0 until 3).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })

        // Index 1 is the second title checked above, and the started intent must open the pager on
        // that video.
        grid.getChildAt(1).performClick()
        val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Main-thread work due within 100 ms runs here, so the first page is bound and its player
        // started before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val pager = video.findViewById<RecyclerView>(R.id.mRecyclerView)
        val page = pager.getChildAt(0)
        assertEquals("西湖边上讲故事", page.findViewById<TextView>(R.id.videoTitle).text.toString())
        val player = shadowOf(page.findViewById<CustomerVideoView>(R.id.videoView))
        // The player's address is the base address plus the clicked video's path.
        assertEquals(StandInServer.start() + "video/5002.mp4", player.videoURIString)
        // ShadowVideoView keeps the state of the last call on the player, so each click below must
        // flip it between pause and start.
        assertEquals(ShadowVideoView.START, player.currentVideoState)
        page.findViewById<View>(R.id.videoView).performClick()
        assertEquals(ShadowVideoView.PAUSE, player.currentVideoState)
        page.findViewById<View>(R.id.videoView).performClick()
        assertEquals(ShadowVideoView.START, player.currentVideoState)

        // Empties the queue of started activities, so the next one read is the share's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        page.findViewById<View>(R.id.ivShare).performClick()
        // single fails unless exactly one ShareDialog is showing; llWx is its WeChat entry.
        ShadowDialog.getShownDialogs().single { it is ShareDialog }.findViewById<View>(R.id.llWx).performClick()
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // fromBundle reads the request back from the fields stored in the intent's extras.
        val share = SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) }
        // WXSceneSession is the chat scene, as opposed to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene)
        assertEquals("西湖边上讲故事", share.message.description)
        // The shared link is the page that UrlProvider builds for the same video id.
        assertEquals(UrlProvider.getShareVideoUrl("5002"), (share.message.mediaObject as WXWebpageObject).webpageUrl)
        // A picture goes through the same dialog with a thumbnail, and stays the caller's to draw again.
        val picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        ShareUtils.instance.showDrawableForMoreLottery(video, picture)
        // getLatestDialog is the share dialog that was just opened for the picture.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llWx).performClick()
        val image = SendMessageToWX.Req().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }
        // A picture is sent as an image object with a non-empty thumbnail.
        assertTrue(image.message.mediaObject is WXImageObject && image.message.thumbData.isNotEmpty())
        assertFalse(picture.isRecycled)

        // On the last video the page after the tab's (short) first page is asked for.
        laidOut(pager).smoothScrollToPosition(1)
        // One second of main-looper time lets the smooth scroll finish and the next page be
        // requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Waits until some recorded request carries page as the string 2.
        AppTestSupport.waitFor { StandInServer.requests().any { it.params["page"]?.asString == "2" } }
    }

    @Test
    fun aVideoWithoutATitleIsSharedToo() {
        // The only item has an id and a play address but no title.
        VideoDataDef.videoList.add(VideoListBean.DataBean.ListBean().apply { id = "5002"; playUrl = StandInServer.start() + "video/5002.mp4" })
        // The position extra selects item 0 of the static list.
        val video = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("INTENT_VIDEO_ACTIVITY_POSITION", 0)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        video.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0).findViewById<View>(R.id.ivShare).performClick()
        // Passing means the dialog opened for a video with no title; single also rules out a
        // second dialog.
        ShadowDialog.getShownDialogs().single { it is ShareDialog }
    }
}
