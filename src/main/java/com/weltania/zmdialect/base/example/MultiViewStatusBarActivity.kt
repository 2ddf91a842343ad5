/*
 * Hosts MultiViewStatusBarFragment in fl_fragment_container from init and, from logic, sends the
 * app/channel/headList request through the shared HttpManager. The request goes through
 * ExampleService, is bound to this activity's lifecycle, and reports a non-zero status, an
 * exception or a network error as a toast.
 */
package com.weltania.zmdialect.base.example

import android.os.Bundle
import app.constant.ApiUrls
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import app.util.ToastUtil2
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.data.personal.MyWalletBean
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption

/**
 * @描述: 多个View设置状态栏
 */
class MultiViewStatusBarActivity : BaseActivity() {

    override fun init() {
        // commit() only schedules the replace, so the fragment is not yet attached when init
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.fl_fragment_container, MultiViewStatusBarFragment()).commit()
    }

    override fun logic() {
        homepageChannels()
    }

    override fun onCreateBefore(savedInstanceState: Bundle?) {
        super.onCreateBefore(savedInstanceState)
    }

    /**
     * app/channel/headList
     */
    fun homepageChannels() {
        HttpManager.instance().apply {
            // The option is set on the shared instance just before doHttp, so this request runs
            // with showProgress turned off.
            setOption(RequestOption().apply { showProgress = false })
            // bindToLifecycle makes RxLifecycle end the Observable at the matching lifecycle event
            // of this activity, so no result is delivered after that point.
            doHttp(
                    this@MultiViewStatusBarActivity,
                    MyWalletBean::class.java,
                    createService(ExampleService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)
                            .homepageChannels().bindToLifecycle(this@MultiViewStatusBarActivity),
                    /**
                     * 首页频道结果回调
                     */
                    object : HttpCallbackListener<MyWalletBean>() {
                        override fun onNext(resultEntity: MyWalletBean) {
                            try {
                                // A non-zero status counts as a failed request and its msg is
                                // toasted; msg!! throws when msg is null, and the catch below then
                                // toasts that exception's message instead.
                                if (resultEntity.status != 0) {
                                    ToastUtil2.show(resultEntity.msg!!)
                                } else {
                                    resultEntity.data
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A null exception message falls back to an empty toast rather
                                // than failing inside the handler.
                                ToastUtil2.show(e.message ?: "")
                            }
                        }

                        override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
                            // The base listener's onError runs before the toast; a null
                            // apiErrorModel or message gives an empty toast.
                            super.onError(statusCode, apiErrorModel)
                            ToastUtil2.show(apiErrorModel?.message ?: "")
                        }
                    }
            )
        }
    }

    override fun resLayout(): Int = R.layout.activity_multi_view_status_bar
}
