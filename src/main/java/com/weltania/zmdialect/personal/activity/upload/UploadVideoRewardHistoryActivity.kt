/*
 * Fetches the user's upload-video reward history in a single request and shows it in a list. init
 * builds the adapter over mUploadVideoRewardList and sets up the RecyclerView, and logic starts
 * the request. Because the adapter is lateinit, init must have run before any response callback
 * uses it. Items are appended to the adapter, while an empty result replaces the list with an
 * inflated empty view; a bad status, a parse exception or a network error shows a toast and marks
 * load-more as failed.
 */
package com.weltania.zmdialect.personal.activity.upload

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import com.google.gson.Gson
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.upload.UploadVideoRewardHistoryBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.personal.adapter.UploadVideoRewardAdapter

import app.constant.ApiUrls
import app.util.ScreenUtils
import app.util.ToastUtil2

import decoration.DividerItemDecoration

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class UploadVideoRewardHistoryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Backing list handed to the adapter in init; rows reach it through the adapter's addData, not
     * by writing here directly.
     */
    val mUploadVideoRewardList = arrayListOf<UploadVideoRewardHistoryBean.DataBean>()
    lateinit var mUploadVideoRewardAdapter: UploadVideoRewardAdapter

    override fun logic() {
        uploadVideoRewardHistory()
    }

    fun uploadVideoRewardHistory() {
        val httpManager = HttpManager.instance()
        val requestOption = RequestOption()
        // The option is attached to the manager before doHttpDeal, so this request shows a
        // progress indicator while it runs.
        requestOption.showProgress = true
        httpManager.option = requestOption
        httpManager.doHttpDeal(this@UploadVideoRewardHistoryActivity, httpManager
                        .createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                        .uploadVideoRewardHistory()
                        .bindToLifecycle(this@UploadVideoRewardHistoryActivity),
                        object : HttpOnNextListener() {
                            override fun onNext(json: String) {
                                try {
                                    val responseBean = Gson().fromJson(json, UploadVideoRewardHistoryBean::class.java)
                                    // Success needs status 0 and non-null data together; status 0
                                    // with null data still goes to the toast and loadMoreFail
                                    // branch.
                                    if (responseBean.status == 0 && responseBean.data != null) {
                                        val rewardHistoryBean = responseBean.data
                                        if (rewardHistoryBean.isNullOrEmpty()) {
                                            // No reward history: hide the list and show the empty view
                                            findViewById<RecyclerView>(R.id.recyclerView_upload_video_reward).visibility = View.GONE
                                            // A ViewStub can be inflated only once, because it
                                            // then leaves its parent, so this branch can succeed
                                            // at most once per layout.
                                            findViewById<ViewStub>(R.id.viewStub_empty).inflate()
                                        } else {
                                            mUploadVideoRewardAdapter.addData(rewardHistoryBean)
                                        }
                                        // Runs in both the empty and the filled case: the request
                                        // sends no page argument, so one answer is the whole
                                        // history and paging ends here.
                                        mUploadVideoRewardAdapter.loadMoreEnd(true)
                                    } else {
                                        ToastUtil2.show(responseBean.msg)
                                        mUploadVideoRewardAdapter.loadMoreFail()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtil2.show(e.message)
                                    mUploadVideoRewardAdapter.loadMoreFail()
                                }
                            }

                            override fun onError(code: Int, error: ApiErrorModel?) {
                                // The base listener's handling runs first; a null error passes a
                                // null message to the toast.
                                super.onError(code, error)
                                ToastUtil2.show(error?.message)
                                mUploadVideoRewardAdapter.loadMoreFail()
                            }
                        })
    }

    override fun resLayout() = R.layout.activity_upload_video_reward_history

    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        mUploadVideoRewardAdapter = UploadVideoRewardAdapter(mUploadVideoRewardList)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_upload_video_reward)
        recyclerView.adapter = mUploadVideoRewardAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        // The divider height is 10 dp converted to pixels for this screen, drawn with the
        // color_F5F5F5 resource.
        recyclerView.addItemDecoration(DividerItemDecoration(0, ScreenUtils.dpToPx(recyclerView.context, 10f), recyclerView.resources.getColor(R.color.color_F5F5F5)))
    }

    override fun onClick(v: View) {
        // Only ivBack registers this listener, so any other id falls through and does nothing.
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }
}
