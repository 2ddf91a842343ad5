/*
 * Builds Retrofit services over one shared OkHttp configuration and runs their Observables on the
 * io scheduler, delivering results on the main thread. A caller sets a RequestOption, creates a
 * service and passes its Observable to doHttp or doHttpDeal. The option read at each of those
 * steps decides the cache interceptor, the loading dialog and whether cached bodies are delivered.
 * The option is state shared by the singleton, so a setOption call replaces it for everything
 * created afterwards.
 */
package com.weltania.zmdialect.network.retrofit.http

import android.app.Activity
import android.content.Context
import app.constant.ApiUrls
import app.dialog.LoadingDialog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.weltania.zmdialect.base.database.utils.CookieDbUtil
import com.weltania.zmdialect.network.retrofit.callback.ApiResponse
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorType
import com.weltania.zmdialect.network.retrofit.http.interceptor.CookieInterceptor
import com.weltania.zmdialect.network.retrofit.http.interceptor.PublicParamsInterceptor
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client of the app. The option set last applies to the services created and the
 * requests made after it. Every request carries the public parameters and signature
 * (PublicParamsInterceptor); with option.isCache, the response body is kept by option.url
 * (CookieInterceptor). createService(Class) uses the calendar host.
 */
class HttpManager private constructor() {

    /**
     * The explicit setOption below has the same JVM signature as this property's setter, so the
     * setter is renamed assignOption to let both compile; Kotlin callers can still assign option
     * directly.
     */
    var option: RequestOption = RequestOption()
        @JvmName("assignOption") set

    fun setOption(option: RequestOption) {
        this.option = option
    }

    /**
     * Built once on first use; every service client derives from it through newBuilder, so all
     * requests share the 15-second timeouts and PublicParamsInterceptor.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(PublicParamsInterceptor())
            .build()
    }

    fun <T> createService(service: Class<T>): T = createService(service, ApiUrls.CALENDAR_BASE_URL)

    fun <T> createService(service: Class<T>, baseUrl: String): T {
        val builder = client.newBuilder()
        // Read when the service is created, not when it is called, so cache and url must already
        // be in the option before createService.
        if (option.isCache) {
            builder.addInterceptor(CookieInterceptor(option.isCache, option.url))
        }
        // Scalars comes first so Observable<String> methods get the raw body text; types it cannot
        // handle, such as OtherInfoBean or the @Body data classes, fall through to Gson.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.hostOrServer(baseUrl))
            .client(builder.build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }

    /**
     * Runs a typed request: the loading dialog while it runs (option.showProgress, Activity only),
     * the cached body of option.url first when option.isCache (and in place of a failed request
     * while it is young enough), failures as an ApiErrorModel.
     */
    fun <T> doHttp(context: Context, cls: Class<T>, observable: Observable<T>, listener: HttpCallbackListener<T>) {
        // Captured once so this request's callbacks keep its option even if another request calls
        // setOption before this one finishes.
        val option = this.option
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {
                    if (option.isShowProgress && context is Activity) {
                        LoadingDialog.show(context, "")
                    }
                    if (option.isCache) {
                        val cached = CookieDbUtil.instance().queryCookieBy(option.url)
                        // A row counts while its age in whole seconds is below cookieNetWorkTime.
                        // With the default 60, a row saved 45 s ago goes to onCache before the
                        // network answer; one saved 90 s ago does not.
                        if (cached != null && (System.currentTimeMillis() - cached.time) / 1000 < option.cookieNetWorkTime) {
                            listener.onCache(Gson().fromJson(cached.result, cls))
                        }
                    }
                }

                override fun onNext(t: T) {
                    listener.onNext(t)
                }

                override fun onError(e: Throwable) {
                    LoadingDialog.dismiss()
                    if (option.isCache) {
                        val cached = CookieDbUtil.instance().queryCookieBy(option.url)
                        // While the row is younger than cookieNoNetWorkTime, the failure is
                        // hidden: the listener gets onCache and never onError.
                        if (cached != null && (System.currentTimeMillis() - cached.time) / 1000 < option.cookieNoNetWorkTime) {
                            listener.onCache(Gson().fromJson(cached.result, cls))
                            return
                        }
                    }
                    // HTTP failures report the response status itself, e.g. 404 with the NOT_FOUND
                    // message; all others report the ApiErrorType code, e.g. 1003 for a socket
                    // timeout.
                    if (e is HttpException) {
                        listener.onError(e.code(), httpErrorModel(context, e))
                    } else {
                        val type = when (e) {
                            is UnknownHostException, is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
                            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
                            is JsonParseException -> ApiErrorType.PARSING_FAILURE
                            else -> ApiErrorType.UNEXPECTED_ERROR
                        }
                        listener.onError(type.code, type.getApiErrorModel(context))
                    }
                }

                override fun onComplete() {
                    LoadingDialog.dismiss()
                }
            })
    }

    /**
     * Runs a request whose answer the listener reads as a JSON string, through ApiResponse (loading
     * dialog, cache, errors, the sign-in prompt), with the option set last.
     */
    fun doHttpDeal(context: Context, observable: Observable<String>, listener: HttpOnNextListener) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ApiResponse(context, "", option, listener))
    }

    /** An HTTP status the app names gives its model; any other gives the server's error body. */
    private fun httpErrorModel(context: Context, e: HttpException): ApiErrorModel? {
        // ApiErrorType codes are unique, so at most one entry matches. A status it does not list,
        // such as 403, falls back to the server's own error body, and any parse exception gives
        // UNEXPECTED_ERROR.
        val type = ApiErrorType.values().firstOrNull { it.code == e.code() }
        if (type != null) {
            return type.getApiErrorModel(context)
        }
        return try {
            Gson().fromJson(e.response()?.errorBody()?.charStream(), ApiErrorModel::class.java)
        } catch (ex: Exception) {
            ApiErrorType.UNEXPECTED_ERROR.getApiErrorModel(context)
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 15L

        /**
         * lazy is synchronized by default, so every thread gets the same instance and with it the
         * same shared option.
         */
        private val instance by lazy { HttpManager() }

        @JvmStatic
        fun instance(): HttpManager = instance
    }
}
