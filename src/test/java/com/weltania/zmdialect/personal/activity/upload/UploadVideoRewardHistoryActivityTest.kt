/*
 * Checks the upload reward history screen against StandInServer. A user with rewards sees each one
 * listed with its title and amount, and a user with none sees the list hidden and the empty view
 * shown.
 */
package com.weltania.zmdialect.personal.activity.upload

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.AppTestSupport.waitFor
import com.weltania.zmdialect.R
import com.weltania.zmdialect.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadVideoRewardHistoryActivityTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    /** The upload rewards the server holds for the user. */
    @Test
    fun listsTheRewards() {
        AppTestSupport.signIn("wx-code-guardian")
        val history = Robolectric.buildActivity(UploadVideoRewardHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView_upload_video_reward)
        // Waits for a bound reward row, not just any child, because the row's tvTitle must exist
        // before its texts are read.
        waitFor { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.tvTitle) != null }
        val row = list.getChildAt(0)
        assertEquals("西湖边上讲故事", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("+1.00元", row.findViewById<TextView>(R.id.tvMoney).text.toString())
    }

    /** No rewards: the list gives way to the empty view. */
    @Test
    fun noRewardsShowsTheEmptyView() {
        AppTestSupport.signIn("wx-code-new")
        val history = Robolectric.buildActivity(UploadVideoRewardHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView_upload_video_reward)
        waitFor { list.visibility == View.GONE }
        // A ViewStub leaves the hierarchy once it is inflated, so a null lookup of its id shows
        // the empty view was actually inflated.
        assertNull(history.findViewById<View>(R.id.viewStub_empty))
    }
}
