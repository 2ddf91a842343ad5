/*
 * Tests the home tab of MainActivity against StandInServer: channel tabs, each channel's video
 * list, channel editing, banners and the category search. openHome signs in, builds MainActivity
 * from the intent the login screen started, and waits for the channel tabs to load. The helpers
 * read the tab strip directly and find the one visible channel fragment inside HomepageFragment.
 * They then give its list a fixed 1080x1920 measure and layout, so there are rows to read and
 * click. RxBus is a process-wide object, so tearDown removes the sticky banner and video-list
 * events a test may leave behind.
 */
package app.channel

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.data.main.BannerActivityInfoBean
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.personal.VideoListData
import com.weltania.zmdialect.main.homepage.activity.AddDialectTabActivity
import com.weltania.zmdialect.main.video.activity.VideoNewActivity
import com.weltania.zmdialect.personal.adapter.DialectListAdapter
import com.weltania.zmdialect.server.StandInServer
import com.weltania.zmdialect.ui.MainActivity
import com.weltania.zmdialect.webview.activity.ActivityWebViewActivity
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
import org.robolectric.shadows.ShadowToast
import rxbus.RxBus

@RunWith(RobolectricTestRunner::class)
class HomepageFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.start()
        // This static field outlives each test, so it is cleared before the next sign-in.
        MainActivity.loginDialog = null
    }

    @After
    fun tearDown() {
        RxBus.get().remove(BannerActivityInfoBean::class.java)
        RxBus.get().remove(VideoListData::class.java)
        StandInServer.stop()
    }

    /** The hub sign-in opens; its first page is the dialect home. */
    private fun openHome(): MainActivity {
        val login = AppTestSupport.signIn("wx-code-guardian")
        val hub = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The signed-in user has four tabs, so more than three means the channel list has been
        // applied.
        AppTestSupport.waitFor { tags(hub).size > 3 }
        return hub
    }

    private fun channels(hub: MainActivity) = hub.findViewById<LinearLayout>(R.id.ll_channels_container)

    /**
     * One entry per tab, read from each tab's tv text in strip order.
     */
    private fun tags(hub: MainActivity) = channels(hub).let { c -> (0 until c.childCount).map { c.getChildAt(it).findViewById<TextView>(R.id.tv).text.toString() } }

    /** The list of the channel the home shows, laid out. */
    private fun shown(hub: MainActivity): RecyclerView {
        val home = hub.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        // The visible channel is the added, unhidden child; single fails if there are none or
        // several.
        val channel: Fragment = home.childFragmentManager.fragments.single { it.isAdded && !it.isHidden }
        // Channel fragments use one of two list ids, so the second is tried when the first is
        // absent.
        return laidOut(channel.view!!.findViewById(R.id.mRecyclerView) ?: channel.view!!.findViewById(R.id.recyclerView))
    }

    private fun laidOut(list: RecyclerView): RecyclerView {
        // Without a measure and layout pass, the RecyclerView holds no child views to read or
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * mapNotNull skips rows without the id, such as a header.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun titles(hub: MainActivity) = texts(shown(hub), R.id.tvTitle)

    @Test
    fun theHomeShowsTheUsersChannelsAndAChannelAddedAtTheServerWithItsVideos() {
        val hub = openHome()
        assertEquals(listOf("关注", "杭州话", "温州话", "分类检索"), tags(hub))
        AppTestSupport.waitFor { titles(hub).isNotEmpty() }
        assertEquals(listOf("西湖边上讲故事", "杭州话数数"), titles(hub))

        hub.findViewById<View>(R.id.iv_edit_channel).performClick()
        val edit = Robolectric.buildActivity(AddDialectTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val more = edit.findViewById<RecyclerView>(R.id.rv_more_dialect)
        // The screen places the first added channel after the channels it loaded as the user's own.
        val mine = edit.findViewById<RecyclerView>(R.id.rv_my_channels)
        AppTestSupport.waitFor { (more.adapter?.itemCount ?: 0) > 0 && (mine.adapter?.itemCount ?: 0) > 0 }
        // Index 1 of this list is 广州话, the channel tapped next.
        assertEquals(listOf("萧山话", "广州话"), texts(laidOut(more), R.id.tv_dialect_name))
        more.getChildAt(1).performClick()
        edit.findViewById<View>(R.id.tv_confirm).performClick()
        AppTestSupport.waitFor { edit.isFinishing }
        // The server stores the user's channel ids with the new one, 4, appended after 1 and 3.
        assertEquals(listOf(1, 3, 4), StandInServer.store().userByOpenid("mini-openid-1001").channels)

        // Both conditions are awaited: the new tab in the strip, and its list showing its one
        // video.
        AppTestSupport.waitFor { tags(hub).size == 5 && titles(hub) == listOf("早晨饮茶") }
        assertEquals(listOf("关注", "杭州话", "温州话", "广州话", "分类检索"), tags(hub))
        // The added channel's tab sits at index 3, before 分类检索, and is selected.
        assertTrue(channels(hub).getChildAt(3).isSelected)

        shown(hub).getChildAt(0).performClick()
        assertEquals(VideoNewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // remove returns the event only if it was posted sticky, so this shows that the row posted
        // the video list before opening the player.
        assertEquals("早晨饮茶", RxBus.get().remove(VideoListData::class.java)!!.data[0].name)
    }

    @Test
    fun aVideoRowBoundAgainForAnUncommentedVideoDropsTheLastCount() {
        val videos = arrayListOf(DialectBean.DataBean().apply { name = "早晨饮茶"; comment_count = "12" },
            DialectBean.DataBean().apply { name = "杭州话数数"; comment_count = "0" })
        val adapter = DialectListAdapter(videos)
        // The FrameLayout only serves as a parent for inflating the row of view type 0.
        val row = adapter.createViewHolder(FrameLayout(app), 0)
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        assertEquals("", row.getView<TextView>(R.id.tvComment).text.toString())
    }

    @Test
    fun aChannelWithoutVideosSaysSo() {
        val hub = openHome()
        // Tab 2 is 温州话, which has no videos on the server.
        channels(hub).getChildAt(2).performClick()
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("十分抱歉，视频没找到哟！", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), titles(hub))
    }

    @Test
    fun theFollowedChannelShowsTheVideosOfTheAuthorsTheUserFollows() {
        // Author 1002 is followed before sign-in, so the first load already includes that author.
        StandInServer.store().userByOpenid("mini-openid-1001").following.add(1002)
        val hub = openHome()
        channels(hub).getChildAt(0).performClick()
        AppTestSupport.waitFor { titles(hub) == listOf("早晨饮茶") }
        assertTrue(hub.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
            .childFragmentManager.fragments.single { !it.isHidden } is AttentionFragment)
    }

    @Test
    fun theCategorySearchListsTheDialectsAndOpensTheVideosOfOne() {
        val hub = openHome()
        channels(hub).getChildAt(3).performClick()
        AppTestSupport.waitFor { texts(shown(hub), R.id.tv_category_name).isNotEmpty() }
        assertEquals(listOf("杭州话", "萧山话", "温州话", "广州话"), texts(shown(hub), R.id.tv_category_name))
        // Row 3 is 广州话, the same dialect that gets id 4 when it is added in the first test.
        shown(hub).getChildAt(3).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(VideoNewActivity::class.java.name, open.component!!.className)
        assertEquals(4, open.getIntExtra("INTENT_VIDEO_NEW_ACTIVITY", 0))
    }

    @Test
    fun aBannerOverTheChannelOpensTheRouteItNames() {
        // start returns the server's base URL; setUp has already started the server, so this call
        // is only for the URL.
        val page = StandInServer.start() + "page/campaign.html"
        // Posted sticky before the home opens, so it is still there when the home subscribes;
        // tearDown removes it.
        RxBus.get().postSticky(BannerActivityInfoBean().apply {
            data = BannerActivityInfoBean.DataBean().apply {
                top = BannerActivityInfoBean.DataBean.TopBean().apply { avaliable = 1; type = 1; img = StandInServer.start() + "img/banner.png"; jump_url = page }
            }
        })
        val hub = openHome()
        AppTestSupport.waitFor { titles(hub).isNotEmpty() }
        // The list's header holds the banner.
        (shown(hub).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(ActivityWebViewActivity::class.java.name, open.component!!.className)
        assertEquals(page, open.getStringExtra("url"))
    }

    @Test
    fun editingChannelsWithNoneChosenAsksForOneAndAChannelOfMineGoesBackToIt() {
        val hub = openHome()
        hub.findViewById<View>(R.id.iv_edit_channel).performClick()
        val edit = Robolectric.buildActivity(AddDialectTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val mine = edit.findViewById<RecyclerView>(R.id.rv_my_channels)
        AppTestSupport.waitFor { (mine.adapter?.itemCount ?: 0) > 0 }
        // Confirming with nothing chosen keeps the screen open and shows a toast.
        edit.findViewById<View>(R.id.tv_confirm).performClick()
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择要添加的方言", ShadowToast.getTextOfLatestToast())

        laidOut(mine).getChildAt(1).performClick()
        // Tapping one of the user's own channels finishes the edit screen at once, with no wait.
        assertTrue(edit.isFinishing)
        // The hub then selects that channel's tab, index 2, which is 温州话.
        AppTestSupport.waitFor { channels(hub).getChildAt(2).isSelected }
        assertEquals("温州话", tags(hub)[2])
    }
}
