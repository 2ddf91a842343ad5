/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. getWithdrawRecord
 * requests page pageNum of pageSize records. setWithdrawRecord appends the results, advances
 * pageNum and tells the adapter whether more pages remain. Refresh resets pageNum to 1 so the next
 * reply replaces the list. isLoading allows one request at a time, and the callback clears it and
 * the swipe spinner on both success and error.
 */
package com.weltania.zmdialect.ui.personal

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.adapter.WithdrawRecordAdapter
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.WithdrawRecordBean
import com.weltania.zmdialect.network.body.PrizeRequestBody
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService

import kotlinx.android.synthetic.main.activity_withdraw_record.*

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import app.util.isFastClick
import app.util.StatusBarUtils
import app.util.ToastUtil2

class WithdrawRecordActivity : BaseActivity() ,View.OnClickListener{
    val recordList = ArrayList<WithdrawRecordBean.DataBean>()
    private var unionId : String ="13000000000"
    private var phone = ""
    /**
     * 1-based number of the next page to request; setWithdrawRecord advances it after every reply
     * except an empty first page.
     */
    private var pageNum = 1
    private var pageSize  = 20
    /**
     * Set while a request is in flight; further calls to getWithdrawRecord return at once until
     * the callback clears it.
     */
    private var isLoading = false
    override fun resLayout(): Int {
        return R.layout.activity_withdraw_record
    }

    override fun init() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        withdrawRecordAdapter = WithdrawRecordAdapter(recordList)
        recycleViewRecord.layoutManager = LinearLayoutManager(this)
        recycleViewRecord.setHasFixedSize(true)
        recycleViewRecord.adapter = withdrawRecordAdapter
        // Shows the spinner during the first load; the request callback turns it off.
        swipeLayout.isRefreshing = true
        getWithdrawRecord()

    }


    override fun logic() {
       ivBack.setOnClickListener(this)
        // Uses the adapter assigned in init. Load-more requests the current pageNum, which is the
        // next page not yet loaded.
        withdrawRecordAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getWithdrawRecord()
        },recycleViewRecord)
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
               // If a load is in flight, the call below is dropped by the isLoading guard, and the
               // reset pageNum is picked up when that load's reply arrives.
               pageNum = 1
                getWithdrawRecord()
            }
        })

    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ivBack->{
                if (!v.isFastClick()) finish()
            }
            else->{}
        }
    }

    private fun getWithdrawRecord() {
        if (isLoading){
            return
        }
        isLoading = true
        var requestBody = PrizeRequestBody()
        requestBody.page = pageNum
        requestBody.size = pageSize
        val manager = HttpManager.instance()
        var option = RequestOption()
        // No progress dialog here; the swipe spinner and the load-more footer show loading
        // instead.
        option.setShowProgress(false)
        manager.setOption(option)
        manager.doHttpDeal(this, manager.createService(PersonalService::class.java,"https://app.example").getWithdrawRecord(requestBody).bindToLifecycle(this),object : HttpOnNextListener() {
                override fun onNext(json: String) {
                    // A refresh pulled while this later page loaded has reset pageNum: the refresh
                    // runs now in place of this page.
                    if (requestBody.page != pageNum) { isLoading = false; getWithdrawRecord(); return }
                    var bean = Gson().fromJson(json,WithdrawRecordBean::class.java)
                    // A status 0 reply with null data leaves the list unchanged but still clears
                    // the flags below.
                    if (bean.status == 0) {
                        if (bean.data != null) {
                            setWithdrawRecord(bean.data!!)
                        }
                    } else {
                        ToastUtil2.show(bean.msg!!)
                        withdrawRecordAdapter.loadMoreComplete()
                    }
                    isLoading = false
                    swipeLayout.isRefreshing = false
                }

                override fun onError(errorCode: Int, errorModel: ApiErrorModel?) {
                    super.onError(errorCode, errorModel)
                    // pageNum is unchanged, so retrying load-more asks for the same page again.
                    withdrawRecordAdapter.loadMoreFail()
                    isLoading = false
                    swipeLayout.isRefreshing = false
                }
            })
    }
    /*提现记录*/
    private fun setWithdrawRecord(data: List<WithdrawRecordBean.DataBean>) {
        // An empty first page shows the no-data text and returns without advancing pageNum, so a
        // refresh asks for page 1 again.
        if (data.isEmpty() && pageNum == 1) {
            textNoData.visibility = View.VISIBLE
            withdrawRecordAdapter.loadMoreComplete()
            return
        } else {
            if (pageNum == 1) {
                // On page 1 the old records are dropped before the new ones are added, which is
                // how a refresh replaces the list.
                recordList.clear()
                withdrawRecordAdapter.notifyDataSetChanged()
            }
            textNoData.visibility = View.GONE
            withdrawRecordAdapter.addData(data)
        }
        // After the increment, pageNum names the next page to load. A short page ends paging: with
        // pageSize 20, a reply of 20 records keeps load-more open, while 7 records calls
        // loadMoreEnd.
        pageNum++
        if (data.size < pageSize || (data.isEmpty() && pageNum > 1)) withdrawRecordAdapter.loadMoreEnd() else withdrawRecordAdapter.loadMoreComplete()


    }
    private lateinit var withdrawRecordAdapter: WithdrawRecordAdapter

}
