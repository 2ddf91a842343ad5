/*
 * Checks that the invite screen, opened for a signed-in user, fills both of its lists from
 * StandInServer. The friends list and the uploads list each show one row, with texts built from
 * the server's counts. StandInServer is started before each test and stopped after it, so every
 * test gets a fresh server. Sign-in comes before the activity is built, because the screen starts
 * loading as it is set up.
 */
package com.weltania.zmdialect.personal.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteFriendsActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** The invited friend's reading today and approved uploads, as the server counts them. */
    @Test
    fun listsTheInvitedFriends() {
        AppTestSupport.signIn("wx-code-guardian")
        val invite = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        val friends = invite.findViewById<RecyclerView>(R.id.recyclerViewFriend)
        val uploads = invite.findViewById<RecyclerView>(R.id.recyclerViewUpload)
        // The lists fill asynchronously after setup, so rows are read only once each list holds
        // exactly one child. Reading them earlier would find empty lists.
        waitFor { friends.childCount == 1 && uploads.childCount == 1 }

        val friend = friends.getChildAt(0)
        assertEquals("阿梅", friend.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("阅读视频还能拿30守护值", friend.findViewById<TextView>(R.id.tvSub).text.toString())
        val upload = uploads.getChildAt(0)
        assertEquals("本周已过审 1", upload.findViewById<TextView>(R.id.tvGeted).text.toString())
        assertEquals("已为你赚取 0.50 元", upload.findViewById<TextView>(R.id.tvSub).text.toString())
    }
}
