/*
 * String-based callback fed by ApiResponse. onNext receives the raw reply, onError by default
 * toasts and logs a present message, and cached JSON goes through onNext unless overridden.
 */
package com.weltania.zmdialect.network.retrofit.callback

import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import app.util.LogUtils
import app.util.ToastUtil2

abstract class HttpOnNextListener {

    abstract fun onNext(json:String)

    open  fun onError(statusCode:Int, apiErrorModel: ApiErrorModel?){
        if (apiErrorModel != null && apiErrorModel.message != null) {
            ToastUtil2.show(apiErrorModel.message!!)
            LogUtils.log(apiErrorModel.message!!)
        }
    }

    open fun onCache(jsonResponse:String){
        onNext(jsonResponse)
    }
}
