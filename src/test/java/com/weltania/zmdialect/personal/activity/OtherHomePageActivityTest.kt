/*
 * Drives another user's home page against StandInServer. The page is opened by open id, the
 * profile is awaited, and then the tabs, follow and unfollow are checked both on screen and in the
 * server's store. pageOf is the shared entry point: it builds the activity with the id extra and
 * returns only once the nickname is filled, so callers can read the header straight away. Follow
 * state is checked in the following set of the signed-in user's store record, which holds numeric
 * ids.
 */
package com.weltania.zmdialect.personal.activity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.common.IntentDataDef
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.R
import com.weltania.zmdialect.personal.adapter.HomePageVideoAdapter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OtherHomePageActivityTest {

    @Before fun setUp() { StandInServer.start() }
    @After fun tearDown() { StandInServer.stop() }

    /** Another user's page, opened with their open id under IntentDataDef.INTENT_OTHER_PAGER. */
    private fun pageOf(openId: String): OtherHomePageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity::class.java)
            .putExtra(IntentDataDef.INTENT_OTHER_PAGER, openId)
        val page = Robolectric.buildActivity(OtherHomePageActivity::class.java, intent).setup().get()
        // A non-empty nickname is the sign that the profile request has returned. Without this
        // wait, the header assertions would race the load.
        AppTestSupport.waitFor { page.findViewById<TextView>(R.id.tv_nickname).text.isNotEmpty() }
        return page
    }

    @Test
    fun anotherUsersPageShowsTheirProfileWorksAndLikesAndFollowsAndUnfollows() {
        AppTestSupport.signIn("wx-code-guardian")
        val page = pageOf("mini-openid-1002")

        val follow = page.findViewById<TextView>(R.id.tv_attention)
        assertEquals("阿梅", page.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("广州话 守护者", page.findViewById<TextView>(R.id.tv_guarderDes).text.toString())
        assertEquals("作品 1", page.findViewById<TextView>(R.id.tv_otherVideo).text.toString())
        assertEquals("喜欢 2", page.findViewById<TextView>(R.id.tv_otherLike).text.toString())
        assertEquals("关注", follow.text.toString())

        val works = page.findViewById<RecyclerView>(R.id.rv_userVideo).adapter as HomePageVideoAdapter
        AppTestSupport.waitFor { works.data.isNotEmpty() }
        assertEquals(listOf("早晨饮茶"), works.data.map { it.name })
        // Tapping the likes tab is what starts the liked list loading, so its adapter is awaited
        // separately after the click.
        page.findViewById<View>(R.id.ll_otherLike).performClick()
        val likes = page.findViewById<RecyclerView>(R.id.rv_likeVideo).adapter as HomePageVideoAdapter
        AppTestSupport.waitFor { likes.data.isNotEmpty() }
        assertEquals(listOf("西湖边上讲故事", "杭州话数数"), likes.data.map { it.name })

        // The signed-in user's record is fetched once. The following checks read its following set
        // after each server round trip.
        val me = StandInServer.store().userByOpenid("mini-openid-1001")
        follow.performClick()
        AppTestSupport.waitFor { follow.text.toString() == "取消关注" }
        // The changed button text only shows that the client reacted. This checks that the server
        // actually recorded the follow.
        assertTrue(1002L in me.following)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's 800 ms double-tap guard
        follow.performClick()
        AppTestSupport.waitFor { follow.text.toString() == "关注" }
        assertFalse(1002L in me.following)
    }

    @Test
    fun aFollowTheServerRefusesLeavesTheButtonAndShowsWhy() {
        AppTestSupport.signIn("wx-code-guardian")
        val page = pageOf("mini-openid-1001") // the user's own page: the server refuses to follow oneself
        val follow = page.findViewById<TextView>(R.id.tv_attention)

        follow.performClick()
        // The refusal shows only as a toast carrying the server's message. The button keeps its
        // unfollowed label and the following set stays empty.
        AppTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "不能关注自己" }
        assertEquals("关注", follow.text.toString())
        assertTrue(StandInServer.store().userByOpenid("mini-openid-1001").following.isEmpty())
    }
}
