/*
 * Lists lottery records page by page from PersonalService.lotteryRecord: logic sends the first
 * request, and each later one comes from the adapter's load-more listener, both through
 * getLotteryRecord. A good response adds its records to mLotteryRecordList and the adapter, and a
 * failed one rolls mCurPage back. When the number of records held equals the server's totalCount,
 * load-more is closed.
 */
package com.weltania.zmdialect.personal.activity.present

import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseFragment
import com.weltania.zmdialect.data.personal.present.LotteryRecord
import com.weltania.zmdialect.data.personal.present.LotteryRecordBean
import com.weltania.zmdialect.network.body.DividePageBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.LotteryRecordAdapter
import app.constant.ApiUrls
import kotlinx.android.synthetic.main.fragment_lottery_record.*
import rx.RxLifecycleUtil
import app.util.ScreenUtils
import app.util.ToastUtil2
import decoration.DividerItemDecoration

class LotteryRecordFragment : BaseFragment() {


    lateinit var mRecordAdapter: LotteryRecordAdapter
    /**
     * Incremented before each request, so the first request asks for page 1 and each load-more
     * asks for the following page; a failed request takes it back, so the retry asks for it again.
     */
    var mCurPage = 0
    var mTotalCount = 0
    /**
     * Keeps a copy of each record given to the adapter; its size is checked against mTotalCount to
     * tell when the last page has arrived.
     */
    var mLotteryRecordList = ArrayList<LotteryRecord>()


    override fun onAttachBefore() {
        super.onAttachBefore()
        isNeedStatistics = false
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_lottery_record
    }

    override fun init() {
        mRecordAdapter = LotteryRecordAdapter(ArrayList())
        recyclerView.adapter = mRecordAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        // 添加分割线
        recyclerView.addItemDecoration(DividerItemDecoration(
                ScreenUtils.dpToPx(recyclerView.context, 20f),
                ScreenUtils.dpToPx(recyclerView.context, 0.5f),
                recyclerView.resources.getColor(R.color.color_DADEE4))
        )
        // 开启自动加载功能
        mRecordAdapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    // Runs each time the adapter sees the list scrolled to its bottom.
                    getLotteryRecord()
                }, recyclerView)
    }

    override fun logic() {
        getLotteryRecord()
    }

    /**
     * Cleared by the first request, so only that request asks for a progress indicator.
     */
    var initLoad = true

    fun getLotteryRecord() {
        mCurPage++
        val manager = HttpManager
                .instance()
        val requestOption = RequestOption()
        requestOption.setShowProgress(initLoad)
        initLoad = false
        manager.setOption(requestOption)
        // context!! throws once the fragment is detached; the page number goes into DividePageBody
        // by position, and the call is bound to this fragment through
        // RxLifecycleUtil.bindLifecycle.
        manager.doHttpDeal(context!!, RxLifecycleUtil.bindLifecycle(manager.createService(
                PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                .lotteryRecord(DividePageBody(mCurPage)), this), object : HttpOnNextListener() {
            override fun onNext(json: String) {
                try {
                    val resultBean = Gson().fromJson(json, LotteryRecordBean::class.java)
                    if (resultBean.status == 0 && resultBean.data != null) {
                        // 获取总条数
                        mTotalCount = resultBean.data!!.totalCount
                        // For example, with totalCount 12 and pages of 5, the first two pages give
                        // 10 records and loadMoreComplete; the third gives 12 and loadMoreEnd. A
                        // reply with totalCount 0 and no list ends load-more right away.
                        val resultList = resultBean.data!!.list
                        if (resultList != null && !resultList.isEmpty()) {
                            mLotteryRecordList.addAll(resultList)
                            mRecordAdapter.addData(resultList)
                        }
                        // 判断是否加载到最后一页，如果是，禁用自动加载功能；否则，重新开启自动加载并隐藏底部
                        if (mLotteryRecordList.size == mTotalCount) mRecordAdapter.loadMoreEnd() else mRecordAdapter.loadMoreComplete()
                    } else {
                        // On a non-zero status or null data the page is given back, and
                        // loadMoreComplete clears the loading footer without showing failure.
                        mCurPage--
                        ToastUtil2.show(resultBean.msg!!)
                        mRecordAdapter.loadMoreComplete()
                    }
                } catch (e: Exception) {
                    // Only printed; the page number and load-more state stay as they were.
                    e.printStackTrace()

                }

            }

            override fun onError(code: Int, error: ApiErrorModel?) {
                // After the base handling, the page is given back so the retry asks for the same
                // one, and loadMoreFail shows the adapter's failure state.
                super.onError(code, error)
                mCurPage--
                // 显示加载失败状态
                mRecordAdapter.loadMoreFail()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
