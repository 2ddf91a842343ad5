/*
 * Shows the server's result to the user as a toast. A successful response has its JSON parsed into
 * a ShenshuBean and its msg is shown, while an error response shows the error model's message.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import app.util.ToastUtil2
import com.google.gson.Gson
import com.weltania.zmdialect.data.video.ShenshuBean
import com.weltania.zmdialect.network.retrofit.callback.HttpOnNextListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel

class ShenshuResultListener internal constructor() : HttpOnNextListener() {

    override fun onNext(json: String) {
        //成功结果
        try {
            // A parse failure is caught and printed, so malformed JSON shows no toast.
            val bean = Gson().fromJson(json, ShenshuBean::class.java)
            ToastUtil2.show(bean.msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
        super.onError(statusCode, apiErrorModel)
        // Runs only after the parent's own error handling has finished.
        ToastUtil2.show(apiErrorModel!!.message)
    }

}
