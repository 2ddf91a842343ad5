/*
 * Declares one Retrofit endpoint that POSTs to app/channel/headList and emits the response as a
 * MyWalletBean Observable.
 */
package com.weltania.zmdialect.base.example

import com.weltania.zmdialect.data.personal.MyWalletBean
import io.reactivex.Observable
import retrofit2.http.POST

interface ExampleService {
    /**
     *
     * app/channel/headList
     * 首页头部
     */
    @POST("app/channel/headList")
    fun homepageChannels(): Observable<MyWalletBean>

}
