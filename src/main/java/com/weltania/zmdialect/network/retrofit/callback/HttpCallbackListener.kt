/*
 * Typed callback base for requests. Subclasses must handle a successful result. Failures by
 * default show and log the error model's message only when both the model and its message are
 * present. Cached results are routed through onNext unless onCache is overridden.
 */
package com.weltania.zmdialect.network.retrofit.callback

import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import app.util.LogUtils
import app.util.ToastUtil2

abstract class HttpCallbackListener<T> {

    /**调用成功时的数据回调
     * @param resultEntity resultEntity
     */
    abstract fun onNext(resultEntity: T)


    /**调用失败时的回调
     * @param statusCode statusCode
     * @param apiErrorModel apiErrorModel
     */
    open fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
        if (apiErrorModel != null && apiErrorModel.message != null) {
            ToastUtil2.show(apiErrorModel.message!!)
            LogUtils.log(apiErrorModel.message!!)
        }
    }

    /**
     * 本地如果有缓存数据,直接回调该方法.
     * @param jsonResponse jsonResponse
     */
    open fun onCache(jsonResponse: T) {
        onNext(jsonResponse)
    }


    /**
     * The T here is the function's own reified parameter, hiding the class's T, so it resolves
     * from each call site.
     */
    private inline fun <reified  T> getJsonClass(): Class<T> {
       return T::class.java
    }

}
