/*
 * Two form-encoded POSTs whose bodies come back as raw strings: getAppEdition sends a type field
 * and getShowDialog a userId. Nothing is sent until the returned Observable is subscribed.
 */
package com.weltania.zmdialect.network.service.common

import app.constant.ApiUrls
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** App version and pop-ups on the calendar host (answers carry state and message). */
interface CommonService {

    @FormUrlEncoded
    @POST(ApiUrls.APP_VERSION_INDEX)
    fun getAppEdition(@Field("type") type: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.PRIZE_POPUP_LOTTERY_NUM)
    fun getShowDialog(@Field("userId") userId: String): Observable<String>
}
