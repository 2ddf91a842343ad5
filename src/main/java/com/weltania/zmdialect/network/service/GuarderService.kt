/*
 * Mixes two encodings. chooseDialect and getMoreDialect post form fields, while ConfirmDialect
 * sends a ConfirmParamterBean as a JSON body through the Gson converter, which is why it has no
 * @FormUrlEncoded. All three return the raw response text.
 */
package com.weltania.zmdialect.network.service

import app.constant.ApiUrls
import com.weltania.zmdialect.data.main.isdialectguarder.ConfirmParamterBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Becoming the guardian of a dialect on the dialect host. */
interface GuarderService {

    /** The dialects of the district [code] */
    @FormUrlEncoded
    @POST(ApiUrls.DIALECT_GUARDER_CHOOSE)
    fun chooseDialect(@Field("code") code: String): Observable<String>

    @POST(ApiUrls.DIALECT_GUARDER_ADD)
    fun ConfirmDialect(@Body body: ConfirmParamterBean): Observable<String>

    /** Other dialects to follow besides [dialectId] */
    @FormUrlEncoded
    @POST(ApiUrls.DIALECT_MORE_GUARDER)
    fun getMoreDialect(@Field("dialect_id") dialectId: String): Observable<String>
}
