/*
 * Shows a paged list of withdrawal records, fetching pageSize rows per request from the personal
 * service and handing them to the adapter. init builds the adapter and starts the first fetch;
 * logic routes pull-to-refresh and load-more into the same getWithdrawRecord. pageNum is the
 * shared page cursor: refresh resets it to 1 and each page that setWithdrawRecord adds advances
 * it. isLoading keeps at most one request in flight.
 */
package com.weltania.zmdialect.personal.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.WithdrawRecordBean
import com.weltania.zmdialect.network.body.PrizeRequestBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.WithdrawRecordAdapter

import app.util.ToastUtil2
import app.util.isFastClick

import app.constant.ApiUrls

import rx.RxLifecycleUtil

import kotlinx.android.synthetic.main.activity_withdraw_record.*

import java.util.ArrayList

/**
 * 提现记录界面
 */

class WithdrawRecordActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set when a request starts and cleared on every completion path, including errors, non-zero
     * status and superseded responses.
     */
    private var isLoading = false
    private lateinit var withdrawRecordAdapter: WithdrawRecordAdapter
    private var unionId = ""
    /**
     * Next page to request, 1-based; it stays unchanged after a failed or empty response, so the
     * next attempt asks for the same page.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var phone = "12345678900"
    val recordList = ArrayList<WithdrawRecordBean.DataBean>()
    override fun resLayout(): Int {
        return R.layout.activity_withdraw_record
    }

    override fun init() {
        withdrawRecordAdapter = WithdrawRecordAdapter(recordList)
        recycleViewRecord.layoutManager = LinearLayoutManager(this)
        recycleViewRecord.setHasFixedSize(true)
        recycleViewRecord.adapter = withdrawRecordAdapter
        // The spinner is hidden again in onNext or onError.
        swipeLayout.isRefreshing = true
        getWithdrawRecord()
    }

    override fun logic() {
        ivBack.setOnClickListener(this)
        // Uses the current pageNum; if a request is already running the call returns at once.
        withdrawRecordAdapter.setOnLoadMoreListener({
            getWithdrawRecord()
        }, recycleViewRecord)

        swipeLayout.setOnRefreshListener {
            // If a later page is still loading, this fetch is skipped by isLoading, and that
            // response's onNext sees the changed pageNum and issues the refresh.
            pageNum = 1
            getWithdrawRecord()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Repeated fast taps are ignored, so finish runs once.
            R.id.ivBack -> if (!v.isFastClick()) {
                finish()
            }

        }
    }
    //刷新提现记录
    private fun getWithdrawRecord() {
        if (isLoading) return
        isLoading = true
        val body = PrizeRequestBody()
        // body keeps the page number it was sent with, so onNext can detect that pageNum moved
        // meanwhile.
        body.page = pageNum
        body.size = pageSize
        val manager = HttpManager.instance()
        val option = RequestOption()
        option.setShowProgress(false)
        manager.setOption(option)
        manager.doHttpDeal(this,
            RxLifecycleUtil.bindLifecycle(
                manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).getWithdrawRecord(body), this),
            object : HttpOnNextListener() {
                override fun onNext(result: String) {
                    // A refresh pulled while this later page loaded has reset pageNum: the refresh
                    // runs now in place of this page.
                    if (body.page != pageNum) { isLoading = false; getWithdrawRecord(); return }
                    val bean = Gson().fromJson(result, WithdrawRecordBean::class.java)
                    // On a non-zero status the message is toasted and the list and pageNum stay as
                    // they were.
                    if (bean.status!=0){
                        ToastUtil2.show(bean.msg!!)
                        withdrawRecordAdapter.loadMoreComplete()
                        isLoading = false
                    }else{
                        // Null data adds nothing and leaves pageNum unchanged.
                        bean.data?.let {
                            setWithdrawRecord(it)
                        }
                        isLoading = false
                    }
                    swipeLayout.isRefreshing = false
                }

                override fun onError(code: Int, errorModel: ApiErrorModel?) {
                    super.onError(code, errorModel)
                    // pageNum is not advanced, so the retry asks for the same page.
                    withdrawRecordAdapter.loadMoreFail()
                    isLoading = false
                    swipeLayout.isRefreshing = false
                }
            })

    }
    private fun setWithdrawRecord(list: List<WithdrawRecordBean.DataBean>) {
        // An empty first page only shows the placeholder; pageNum stays 1.
        if (list.isEmpty() && pageNum == 1) {
            textNoData.visibility = View.VISIBLE
            withdrawRecordAdapter.loadMoreComplete()
            return
        }
        // Page 1 replaces the list: it is cleared before the new rows are added.
        if (pageNum == 1) {
            recordList.clear()
            withdrawRecordAdapter.notifyDataSetChanged()
        }
        textNoData.visibility = View.GONE
        withdrawRecordAdapter.addData(list)
        // After this increment pageNum is at least 2, so the check below comes down to the page
        // size: 7 rows on page 3 gives pageNum 4 and loadMoreEnd, while 20 rows gives
        // loadMoreComplete.
        pageNum++
        if (list.size < pageSize && (list.isNotEmpty() || pageNum > 1)) {
            withdrawRecordAdapter.loadMoreEnd()
        } else {
            withdrawRecordAdapter.loadMoreComplete()
        }
    }
}
