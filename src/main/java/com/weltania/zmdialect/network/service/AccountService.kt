/*
 * Declares form-encoded POSTs whose bodies come back as raw JSON strings for the caller to parse.
 * Each endpoint names the user by a different field (uid, userId, userKey), so the field names
 * must stay exactly as written. Nothing is sent until the returned Observable is subscribed.
 */
package com.weltania.zmdialect.network.service

import app.constant.ApiUrls
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The account's prize and share data on the calendar host (answers carry state and message). */
interface AccountService {

    @FormUrlEncoded
    @POST(ApiUrls.PRIZE_RECENTLY_CONVERSION_RECORD)
    fun getLastConversionInfo(@Field("uid") uid: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.PRIZE_CONVERSION)
    fun conversionPrize(@Field("prizeId") prizeId: String, @Field("telephone") telephone: String, @Field("address") address: String, @Field("userName") userName: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.SHARE_WEIXIN_URL)
    fun getUserShareLinkUrl(@Field("userId") userId: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.POPUP_CITY_TOP)
    fun getUserTopWhenLotteryUseUp(@Field("userKey") userKey: String): Observable<String>
}
