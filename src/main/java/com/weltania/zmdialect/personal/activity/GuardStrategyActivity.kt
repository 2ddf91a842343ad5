/*
 * Runs a screen with two tabs: a strategy panel with score totals, a seven-day chart and a task
 * view, and a record panel with a paged score history. Every onResume fires three independent
 * requests: the index, the task list and the first history page. Only the first round shows a
 * progress dialog, which the isFirst flag controls. A reward video can be started from the task
 * view. When the video is dismissed, the next video is loaded and the view is reported to the
 * server through readSpecialVideoPlus. The click handler set in init reads the ad fields that
 * initZadSdk assigns from logic.
 */
package com.weltania.zmdialect.personal.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RadioGroup
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.CharBean
import com.weltania.zmdialect.data.personal.GuardIndexBean
import com.weltania.zmdialect.data.personal.GuardRecordBean
import com.weltania.zmdialect.data.personal.GuardTaskBean
import com.weltania.zmdialect.data.personal.ReadSpecialVideoPlusBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.GuardListRecordAdapter
import com.umeng.analytics.MobclickAgent
import app.constant.ApiUrls
import db.UserSession
import kotlinx.android.synthetic.main.activity_guard_strategy.*
import rx.RxLifecycleUtil.bindLifecycle
import com.weltania.zmdialect.base.presenter.ShareVideoPresenter
import app.ad.reward.RewardAdWrapper
import app.util.ActivityJumper
import app.util.DateUtils2
import app.util.LineChartHelper
import app.util.RewardVideoAd2
import app.util.ToastUtil2
import app.util.setFastClickListener
import app.util.shareMiniInviteFriend

class GuardStrategyActivity : BaseActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private var chartHelper: LineChartHelper? = null
    private lateinit var guardListRecordAdapter: GuardListRecordAdapter
    /**
     * Next history page to request. onResume resets it to 1, and setScoreHistory raises it only
     * after a page with items has been appended.
     */
    private var pageNum = 1
    private var pageSize = 10

    val mShareVideoPresenter = ShareVideoPresenter()
    /**
     * Each request reads this while building its option, before onResume sets it to false. So only
     * the requests from the first resume show progress.
     */
    private var isFirst = true
    /**
     * Backing list handed to the adapter. onResume clears this same instance in place, so the
     * adapter and this field keep sharing one list.
     */
    val recordList = arrayListOf<GuardRecordBean.DataBean.ListBean>()

    /**
     * Holds the rewardVideoNoAd and rewardVideoLoading flags that the task-view click handler
     * checks and updates.
     */
    lateinit var zadSdk: RewardVideoAd2

    /**
     * Wrapper returned by loadRewardVideo. It is used to check readiness, show the video and load
     * the next one.
     */
    lateinit var zadReward: RewardAdWrapper

    override fun resLayout(): Int {
        return R.layout.activity_guard_strategy
    }
    override fun init() {
        linearStrategy.visibility = View.VISIBLE
        linearRecord.visibility = View.GONE
        // The chart helper is created before any index response arrives. showLineChart
        // dereferences it with !!.
        chartHelper = LineChartHelper(this, lineChart)

        guardListRecordAdapter = GuardListRecordAdapter(recordList)
        recycleViewRecord.layoutManager = LinearLayoutManager(this)
        recycleViewRecord.setHasFixedSize(true)
        recycleViewRecord.adapter = guardListRecordAdapter
        // Each load-more trigger requests the page that pageNum currently points to.
        guardListRecordAdapter.setOnLoadMoreListener({ scoreHistory() }, recycleViewRecord)

        guardTaskView.setMShowPosition("GUARD_TASK_VIEW_SHOW_POSITION_GUARD_STRATEGY")
        // If a video is ready, it is shown. If the no-ad flag is set, the flag is cleared, loading
        // is marked and a load starts. If a load is already marked, only a toast appears. If
        // neither flag is set, a new load is started the same way.
        guardTaskView.setZadRewardClickListener {
            if (zadReward.isReady) {
                zadReward.show()
            } else {
                if (zadSdk.rewardVideoNoAd) {
                    zadSdk.rewardVideoNoAd = false
                    zadSdk.rewardVideoLoading = true
                    ToastUtil2.show("视频正在加载中")
                    zadReward.load()
                } else {
                    if (zadSdk.rewardVideoLoading) {
                        ToastUtil2.show("视频加载中")
                    } else {
                        ToastUtil2.show("视频加载中")
                        zadSdk.rewardVideoNoAd = false
                        zadSdk.rewardVideoLoading = true
                        zadReward.load()
                    }
                }
            }
        }
    }

    override fun logic() {

        // Clicks on these views are throttled to one per 800 ms before onClick runs.
        ivBack.setFastClickListener(800L, this)
        btnChange.setFastClickListener(800L, this)
        radioGroup.setOnCheckedChangeListener(this)

        tvShareMiniInvite.setFastClickListener(800L, this)

        // Assigns the lateinit ad fields. The reward click listener set up in init depends on
        // them.
        initZadSdk()
    }

    /**
     * Only adDismissed does work: it marks a new load in progress, preloads the next video and
     * reports the finished view. The noAd and adExposure callbacks are empty.
     */
    fun initZadSdk() {
        zadSdk = RewardVideoAd2()
        zadReward = zadSdk.loadRewardVideo(
            this,
            noAd = {

            },
            adDismissed = {
                zadSdk.rewardVideoNoAd = false
                zadSdk.rewardVideoLoading = true
                zadReward.load()
                readSpecialVideoPlus()
            },
            adExposure = {

            }
        )
    }

    /**
     * Reports a watched reward video to the server without a progress dialog. A non-zero status
     * shows the server message. A parse failure is only logged.
     */
    fun readSpecialVideoPlus() {
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.isShowProgress = false
        // The option is set on the manager before doHttpDeal, so this request runs with progress
        // hidden.
        manager.setOption(option)
        manager.doHttpDeal(
            this,
            bindLifecycle(
                manager.createService(
                    PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE
                ).readSpecialVideoPlus(), this
            ),
            object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    try {
                        val bean = Gson().fromJson(json, ReadSpecialVideoPlusBean::class.java)

                        // Status 0 means success, as in the other handlers here. Any other value
                        // surfaces the server message.
                        if (bean.status != 0) {
                            ToastUtil2.show(bean.msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(statusCode, apiErrorModel)
                    ToastUtil2.show(apiErrorModel!!.message)
                }
            })

    }

    override fun onResume() {
        super.onResume()
        getGuardIndex()
        guarderTaskList()
        // Each return reloads the history from its first page instead of appending the next one.
        pageNum = 1
        // Empties the shared list before scoreHistory runs, so the returned first page replaces
        // the old rows instead of following them.
        guardListRecordAdapter.setNewData(recordList.apply { clear() })
        scoreHistory()
        isFirst = false
    }

    /**
     * Switching tabs only swaps which container is visible and logs an analytics event. No data is
     * reloaded.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radioStrategy -> {
                linearStrategy.visibility = View.VISIBLE
                linearRecord.visibility = View.GONE
                MobclickAgent.onEvent(this, "CLICK_METHOD_METHOD_TAB")
            }
            R.id.radioRecord -> {
                linearStrategy.visibility = View.GONE
                linearRecord.visibility = View.VISIBLE
                MobclickAgent.onEvent(this, "CLICK_METHOD_RECORD_TAB")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.btnChange -> {
                ActivityJumper.toGetChance(this)
                MobclickAgent.onEvent(this, "CLICK_METHOD_GET_CHANCE")
            }
            R.id.tvShareMiniInvite -> {
                shareMiniInviteFriend(resources)
                // The share path carries the user's openId as the pOpenId query parameter, and the
                // last argument is passed as an empty string.
                mShareVideoPresenter.share(
                    CalendarApp.getContext(),
                    "share_invite_friends_guard_strategy",

                    String.format(
                        "pages/ground/appGround?deviceType=android&pOpenId=%s",
                        UserSession.openId
                    ), ""
                )
                MobclickAgent.onEvent(this, "CLICK_METHOD_INVITE_BUTTON")
            }
        }
    }

    private fun getGuardIndex() {
        val manager = HttpManager.instance()
        val option = RequestOption()
        // Progress is shown only on the first resume.
        option.isShowProgress = isFirst
        manager.setOption(option)
        manager.doHttpDeal(
            this,
            bindLifecycle(
                manager.createService(
                    PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE
                ).guardIndex(), this
            ),
            object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    val gson = Gson()
                    try {
                        val bean = gson.fromJson(json, GuardIndexBean::class.java)
                        // A non-zero status or missing data shows the server message. A parse
                        // exception shows the generic network error toast. A transport error falls
                        // through to the base handler only.
                        if (bean.status != 0 || bean.data == null) {
                            ToastUtil2.show(bean.msg!!)
                        } else {
                            setGuardIndex(bean.data!!)
                        }
                    } catch (e: Exception) {
                        ToastUtil2.showNetworkError()
                    }
                }

                override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(statusCode, apiErrorModel)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setGuardIndex(bean: GuardIndexBean.DataBean) {
        tvMyScore.text = bean.totalScore
        tvTotalScore.text = bean.totalIncome
        tvTodayScore.text = bean.todayScore
        // Builds the hint from tipsConfig's two numbers. For example, scoreNum 100 and redNum 1
        // give "100守护值=1次兑奖机会".
        labelBottomHint.text =
            bean.tipsConfig!!.scoreNum.toString() + "守护值=" + bean.tipsConfig!!.redNum.toString() + "次兑奖机会"
        bean.sevenDayChart?.let {
            showLineChart(it)
        }
    }

    /**
     * Each point's date, parsed as yyyy-MM-dd, becomes an MM.dd axis label, and its score becomes
     * the y value.
     */
    private fun showLineChart(list: List<GuardIndexBean.DataBean.SevenDayChartBean>) {
        val charBeanList = arrayListOf<CharBean>()
        for (bean in list) {
            val charBean = CharBean()
            charBean.xAxisValues =
                DateUtils2.format(DateUtils2.parse(bean.date, "yyyy-MM-dd"), "MM.dd")
            charBean.yAxisValues = bean.score
            charBeanList.add(charBean)
        }
        // The count passed to the helper is capped at 7. A nine-point list passes 7, and a
        // five-point list passes 5.
        if (charBeanList.size > 7) {
            chartHelper!!.setChartData(charBeanList, 7, "")
        } else {
            chartHelper!!.setChartData(charBeanList, charBeanList.size, "")
        }

    }

    /**
     * Binds the task list into guardTaskView.
     */
    private fun guarderTaskList() {
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.isShowProgress = isFirst
        manager.setOption(option)
        manager.doHttpDeal(
            this,
            bindLifecycle(
                manager.createService(
                    PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE
                ).guarderTaskList(), this
            ),
            object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    val gson = Gson()
                    try {
                        val bean = gson.fromJson(json, GuardTaskBean::class.java)
                        if (bean.status != 0 || bean.data == null) {
                            ToastUtil2.show(bean.msg!!)
                        } else {
                            guardTaskView.bindData(bean.data!!, this@GuardStrategyActivity)
                        }
                    } catch (e: Exception) {
                        ToastUtil2.showNetworkError()
                    }
                    // The invite button and its description are revealed after any response,
                    // whether it succeeded, carried an error status or failed to parse. The
                    // transport error path below reveals them as well.
                    tvShareMiniInvite.visibility = View.VISIBLE
                    tvInviteDes.visibility = View.VISIBLE
                }

                override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(statusCode, apiErrorModel)
                    tvShareMiniInvite.visibility = View.VISIBLE
                    tvInviteDes.visibility = View.VISIBLE
                }
            })
    }


    /**
     * Requests pageSize (10) records at the current pageNum. Every failure path calls
     * loadMoreFail, so the adapter can retry the same page.
     */
    private fun scoreHistory() {
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.isShowProgress = isFirst
        manager.setOption(option)
        manager.doHttpDeal(
            this,
            bindLifecycle(
                manager
                    .createService(
                        PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE
                    )
                    .scoreHistory(pageNum, pageSize),
                this
            ),
            object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    val gson = Gson()
                    try {
                        val bean = gson.fromJson(json, GuardRecordBean::class.java)
                        if (bean.status != 0 || bean.data == null) {
                            ToastUtil2.show(bean.msg!!)
                            guardListRecordAdapter.loadMoreFail()
                        } else {
                            setScoreHistory(bean.data!!)
                        }
                    } catch (e: Exception) {
                        ToastUtil2.showNetworkError()
                        guardListRecordAdapter.loadMoreFail()
                    }
                }

                override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                    super.onError(statusCode, apiErrorModel)
                    guardListRecordAdapter.loadMoreFail()
                }
            })
    }

    private fun setScoreHistory(bean: GuardRecordBean.DataBean) {
        // An empty or missing list on the first page finishes the load-more state without
        // advancing pageNum.
        if ((bean.list == null || bean.list!!.isEmpty()) && pageNum == 1) {//index等于1代表下拉刷新  否则是加载更多
            guardListRecordAdapter.loadMoreComplete()
            return
        }
        // Appends the page and then advances the page number. For example, with pageNum 1 and 10
        // items, pageNum becomes 2 and more loading stays enabled.
        guardListRecordAdapter.addData(bean.list!!)
        pageNum++
        if (bean.list!!.size < pageSize || bean.list!!.isEmpty() && pageNum > 1) {
            // A short page ends paging. For example, 4 items on page 2 move pageNum to 3 and end
            // paging. An empty later page also ends paging, because its size of 0 is below
            // pageSize.
            guardListRecordAdapter.loadMoreEnd(true)
        } else {
            guardListRecordAdapter.loadMoreComplete()
        }
    }

}
