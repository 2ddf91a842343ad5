/*
 * Observes a request that emits strings and ties its lifecycle to a loading dialog, a cookie cache
 * keyed by URL, and an HttpOnNextListener. On subscribe it records the start time and shows the
 * dialog if the option asks for it. With caching on, it also serves a cached result that is still
 * fresh before any network reply arrives. Successful replies go straight to the listener. On
 * failure it either falls back to a cache entry younger than cookieNoNetWorkTime or maps the
 * throwable to a code and ApiErrorModel.
 */
package com.weltania.zmdialect.network.retrofit.callback

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.database.utils.CookieDbUtil
import com.weltania.zmdialect.login.activity.loginabout.LoginActivity
import com.weltania.zmdialect.ui.MainActivity
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorType
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import db.UserSession
import app.dialog.CommonDialog
import app.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.intent.IntentUtils
import retrofit2.HttpException
import app.util.LogUtils
import app.util.isFastClick
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The listener may be null; results are then dropped and errors are only logged.
 */
class ApiResponse(private val context: Context, private val msg: String, private val option: RequestOption, private val listener: HttpOnNextListener?) : Observer<String> {
    /**
     * Holds the subscribe timestamp in milliseconds, is overwritten with the elapsed time in
     * onComplete, then reset to 0 so that only the first completion logs a duration.
     */
    private var startTime:Long=0
    private val className = context.javaClass.simpleName


    companion object {
        /**
         * Threshold in milliseconds above which the slow-request message is logged instead of the
         * normal one.
         */
        private  const val START_TIME_NUM=2000

    }

    override fun onComplete() {
        LoadingDialog.dismiss()
        if (startTime > 0&&CalendarApp.isDebug) {
            // For example, subscribing at 10000 and completing at 12500 gives 2500, which is above
            // 2000, so the warning string is logged.
            startTime = System.currentTimeMillis() - startTime
            if (startTime > START_TIME_NUM) {//大于2s
                LogUtils.log("接口访问 $className"+context.resources.getString(R.string.remote_elapsed_time_warm)+"$startTime")
            }else{
                LogUtils.log("接口访问 $className"+context.resources.getString(R.string.remote_elapsed_time_like)+"$startTime")
            }
            startTime = 0
        }
    }

    override fun onSubscribe(d: Disposable) {
        startTime = System.currentTimeMillis()

        // The dialog is shown only for an Activity context; other contexts run the request without
        // it.
        if (option.isShowProgress && context is Activity) {
            LoadingDialog.show(context,msg)
        }
        if (option.isCache) {
            val result = CookieDbUtil.instance().queryCookieBy(option.url)
            if (result != null) {
                LogUtils.log("读取数据库" + option.url)


                // Age is in whole seconds, so an entry saved 30500 ms ago counts as 30 and is
                // delivered only if cookieNetWorkTime is above 30.
                if ((System.currentTimeMillis() - result.time) / 1000 < option.cookieNetWorkTime) {
                    if (listener != null) {
                        listener.onCache(result.result)
                    }
                }
                // This runs whenever an entry exists, fresh or not. It dismisses the dialog and
                // resets startTime, but the request is not disposed, so the listener can get
                // onCache and later onNext too.
                onComplete()
            }

        }

    }

    override fun onNext(json: String) {
        if (listener != null) {
            listener.onNext(json)
        }
    }

    override fun onError(error: Throwable) {
        LoadingDialog.dismiss()
        // Without caching, errors are reported directly; with caching, a stored result may replace
        // the error.
        if (!option.isCache) {
            errorDo(error)
        } else {
            // Observable.just has no scheduler here, so the cache lookup runs synchronously in
            // this call.
            Observable.just(option.url).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    val result = CookieDbUtil.instance().queryCookieBy(t)
                    if (result == null) {
                        errorDo(error)
                        return
                    }
                    // Stale entries are deleted before reporting, so an expired result is never
                    // offered again.
                    if ((System.currentTimeMillis() - result.time) / 1000 < option.cookieNoNetWorkTime) {
                        if (listener != null) {
                            listener.onCache(result.result)
                        }
                    } else {
                        CookieDbUtil.instance().deleteCookie(result)
                        errorDo(error)
                    }
                }

                override fun onError(e: Throwable) {
                    errorDo(e)
                    val result = CookieDbUtil.instance().queryCookieBy(option.url)
                    if (result != null) {
                        CookieDbUtil.instance().deleteCookie(result)
                    }
                }

                override fun onComplete() {}
            })
        }

    }

    /**
     * HTTP failures report the HTTP status code, and the model depends on that code. Other
     * throwables report the code of the matching ApiErrorType.
     */
    private fun errorDo(e: Throwable) {
        LogUtils.log("http_error>>>>>>" + e.message)
        val apiErrorModel: ApiErrorModel?
        if (e is HttpException) {
            apiErrorModel = when (e.code()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> {
                    ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(context)
                }
                ApiErrorType.BAD_GATEWAY.code -> {
                    ApiErrorType.BAD_GATEWAY.getApiErrorModel(context)
                }
                // Marks the session as logged out and clears it. The shared
                // MainActivity.loginDialog is built only when none is showing, so repeated
                // failures do not stack dialogs. Any exception during this is swallowed so the
                // RELOGIN model is still returned.
                ApiErrorType.RELOGIN.code -> {
                    try {
                        UserSession.loginStatus="0"
                        UserSession.clear()
                        if (MainActivity.loginDialog == null || !MainActivity.loginDialog!!.isShowing) {
                            MainActivity.loginDialog = CommonDialog.Builder(context)
                                .setTitle(context.resources.getString(R.string.login_dialog_hint))
                                .setMessage("")
                                .setCancelAble(false)
                                .setConfirmBtn("",null)
                                .setCancelBtn("点击登录",object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        // The login screen opens only when isFastClick returns
                                        // false for this view.
                                        if (!view.isFastClick()){
                                            context.startActivity(IntentUtils.createIntent(context, LoginActivity::class.java, emptyArray()))
                                        }
                                    }
                                })
                                .build()
                            MainActivity.loginDialog?.show()
                        }

                    } catch (ex: Exception) {
                    }
                    ApiErrorType.RELOGIN.getApiErrorModel(context)
                }
                ApiErrorType.NOT_FOUND.code -> {
                    ApiErrorType.NOT_FOUND.getApiErrorModel(context)
                }
                ApiErrorType.PARSING_FAILURE.code -> {
                    ApiErrorType.PARSING_FAILURE.getApiErrorModel(context)
                }
                ApiErrorType.REQUEST_TOOMANY.code -> {
                    ApiErrorType.REQUEST_TOOMANY.getApiErrorModel(context)
                }
                else -> otherError(e)
            }

            if (listener != null) {
                listener.onError(e.code(), apiErrorModel)
            }
        } else {
            // Both an unresolved host and a refused connection count as no network. A socket
            // timeout is its own type, and everything else is unexpected.
            val type = if (e is UnknownHostException) {
                ApiErrorType.NETWORK_NOT_CONNECT
            } else if (e is ConnectException) {
                ApiErrorType.NETWORK_NOT_CONNECT
            } else if (e is SocketTimeoutException) {
                ApiErrorType.CONNECTION_TIMEOUT
            } else {
                ApiErrorType.UNEXPECTED_ERROR
            }

            if (listener != null) {
                listener.onError(type.code, type.getApiErrorModel(context))
            }
        }
    }





    /**
     * Reads the error body as an ApiErrorModel with Gson. If parsing throws, the -99999 default
     * model is kept. An empty body makes Gson return null, which is returned as is, so the result
     * is nullable.
     */
    private fun otherError(e: HttpException): ApiErrorModel? {
        var apiErrorModel= ApiErrorModel(-99999,"服务器异常，稍后重试！")
        try {
            apiErrorModel = Gson().fromJson(e.response().errorBody()?.charStream(), ApiErrorModel::class.java)
            if(apiErrorModel!=null) {
                // A body that parses but has no message gets the default text.
                if (apiErrorModel.message == null) {
                    apiErrorModel.message = "服务器异常，稍后重试！"
                }
            }
        } catch (e: Exception) {
            LogUtils.log(e.toString())
        }
        return apiErrorModel
    }



}
