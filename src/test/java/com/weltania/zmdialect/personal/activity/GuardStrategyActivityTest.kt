/*
 * Drives GuardStrategyActivity for a signed-in guardian. It covers the score figures, the
 * seven-day chart, the three tasks, the paged score history and the invite share. The reward-video
 * task needs the ad SDK's config fetched while the server is up, so adConfigFetchedAsAtStart calls
 * SdkEntry.init and waits for the stored position ids. Scores change on the server's user record,
 * and the test pauses and resumes the activity before waiting for the screen to show the new
 * figures.
 */
package com.weltania.zmdialect.personal.activity

import ad.feeds.SdkEntry
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.util2.PrefsStore
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.weltania.zmdialect.AppTestSupport
import com.weltania.zmdialect.WeChatHost
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.widget.view.GuardTaskView
import com.weltania.zmdialect.personal.adapter.GuardListRecordAdapter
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
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GuardStrategyActivityTest {

    @Before fun setUp() { StandInServer.start() }
    @After fun tearDown() { StandInServer.stop() }

    private val app = RuntimeEnvironment.getApplication()

    /** The app's start ran before the server was up: fetch the ad config as CalendarApp.onCreate does. */
    private fun adConfigFetchedAsAtStart() {
        SdkEntry.init(app, "YOUR_AD_APP_KEY", "YOUR_AD_APP_SECRET")
        // The prefs key is the app key with "posIds" appended, and a value there means the fetched
        // config has been stored.
        AppTestSupport.waitFor { PrefsStore.getInstance(app).get("YOUR_AD_APP_KEYposIds", null) != null }
    }

    @Test
    fun theStrategyShowsTheFiguresAndTasksAndTheRewardVideoRaisesTheScore() {
        AppTestSupport.signIn("wx-code-guardian")
        adConfigFetchedAsAtStart()
        val controller = Robolectric.buildActivity(GuardStrategyActivity::class.java).setup()
        val screen = controller.get()
        val myScore = screen.findViewById<TextView>(R.id.tvMyScore)
        val tasks = screen.findViewById<GuardTaskView>(R.id.guardTaskView)
        // The figures and the three task rows load separately and asynchronously, so the test
        // waits for both.
        AppTestSupport.waitFor { myScore.text.isNotEmpty() && tasks.childCount == 3 }
        assertEquals("320", myScore.text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.tvTotalScore).text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.tvTodayScore).text.toString())
        assertEquals("100守护值=1次兑奖机会", screen.findViewById<TextView>(R.id.labelBottomHint).text.toString())
        val chart = screen.findViewById<LineChart>(R.id.lineChart)
        // Seven daily points, all zero while nothing has been earned.
        assertEquals(List(7) { 0f }, chart.data.dataSets[0].values.map { it.y })
        val today = SimpleDateFormat("MM.dd", Locale.ROOT).format(Date())
        // The last x index, 6, is labelled with today's date as MM.dd, so the chart ends on today.
        assertEquals(today, chart.xAxis.valueFormatter.getFormattedValue(6f, chart.xAxis))

        // the reward-video task: the ad plays and closes, then the app reports it to the server
        val me = StandInServer.store().userByOpenid("mini-openid-1001")
        // The reward ad must be ready before the tap; with no ad, the tap only shows a loading
        // toast, as the last test shows.
        AppTestSupport.waitFor { screen.zadReward.isReady }
        // The reward-video task is the second row, at index 1.
        val rewardTask = tasks.getChildAt(1)
        assertEquals("看激励视频", rewardTask.findViewById<TextView>(R.id.tvTaskTitle).text.toString())
        rewardTask.findViewById<View>(R.id.tvTaskGo).performClick()
        // 320 plus the 50 the reward video earns makes 370 on the server.
        AppTestSupport.waitFor { me.totalScore == 370L }

        controller.pause().resume()
        AppTestSupport.waitFor { myScore.text.toString() == "370" }
        assertEquals("50", screen.findViewById<TextView>(R.id.tvTodayScore).text.toString())
        assertEquals("50", screen.findViewById<TextView>(R.id.tvTotalScore).text.toString())
        // The last chart point, today, now holds the 50.
        assertEquals(50f, chart.data.dataSets[0].values.last().y)
        AppTestSupport.waitFor { tasks.getChildAt(1).findViewById<TextView>(R.id.tvTaskGo).text.toString() == "已完成" }
        val history = screen.findViewById<RecyclerView>(R.id.recycleViewRecord).adapter as GuardListRecordAdapter
        AppTestSupport.waitFor { history.data.isNotEmpty() }
        // The history holds a single entry, the reward video's 50.
        assertEquals(listOf("看激励视频" to 50), history.data.map { it.typeTxt to it.score })

        // the invite share goes to WeChat as a mini program page carrying the user's open id
        WeChatHost.install()
        screen.findViewById<View>(R.id.tvShareMiniInvite).performClick()
        // The mini program page is read back from the share request that WeChatHost received.
        val page = (SendMessageToWX.Req(WeChatHost.nextRequest()!!.extras).message.mediaObject as WXMiniProgramObject).path
        // The SDK adds ".html" to the page as it hands the path to WeChat.
        assertEquals("pages/ground/appGround.html?deviceType=android&pOpenId=mini-openid-1001", page)
    }

    @Test
    fun theScoreHistoryLoadsPageByPage() {
        AppTestSupport.signIn("wx-code-guardian")
        val me = StandInServer.store().userByOpenid("mini-openid-1001")
        // Twelve entries are two more than a first page of ten, so loading all of them takes a
        // second page.
        repeat(12) { i ->
            me.scoreHistory.add(JsonObject().apply {
                addProperty("typeTxt", "每日签到"); addProperty("typeSubTxt", "第${i + 1}天")
                addProperty("created_at", "2020-05-01 10:00:00"); addProperty("score", 10); addProperty("type", 1)
            })
        }
        val screen = Robolectric.buildActivity(GuardStrategyActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.radioRecord).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.recycleViewRecord)
        val history = list.adapter as GuardListRecordAdapter
        AppTestSupport.waitFor { history.data.size == 10 }

        // Scrolling to the last row makes the list ask for the next page, which brings the
        // remaining two.
        list.scrollToPosition(history.itemCount - 1)
        AppTestSupport.waitFor { history.data.size == 12 }
        // Order holds across pages, from day 1 to day 12.
        assertEquals((1..12).map { "第${it}天" }, history.data.map { it.typeSubTxt })
    }

    @Test
    fun withNoAdATapOnTheRewardTaskSaysItIsLoadingAndLoadsAgain() {
        AppTestSupport.signIn("wx-code-guardian")
        // no ad config was fetched (the ad service was not up at start): the load ends in no ad
        val screen = Robolectric.buildActivity(GuardStrategyActivity::class.java).setup().get()
        val tasks = screen.findViewById<GuardTaskView>(R.id.guardTaskView)
        // Without the config, the reward video load ends with rewardVideoNoAd set.
        AppTestSupport.waitFor { tasks.childCount == 3 && screen.zadSdk.rewardVideoNoAd }

        // A tap with no ad starts another load at once: loading is set, noAd is cleared, and that
        // load again ends with no ad.
        tasks.getChildAt(1).findViewById<View>(R.id.tvTaskGo).performClick()
        assertTrue(screen.zadSdk.rewardVideoLoading && !screen.zadSdk.rewardVideoNoAd)
        AppTestSupport.waitFor { screen.zadSdk.rewardVideoNoAd }
        assertEquals("视频正在加载中", ShadowToast.getTextOfLatestToast())
        // No reward was earned, so the score stays at 320.
        assertEquals(320L, StandInServer.store().userByOpenid("mini-openid-1001").totalScore)
    }
}
