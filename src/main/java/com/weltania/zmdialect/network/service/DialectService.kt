/*
 * Each method posts form fields and returns the response body as a String for the caller to parse.
 * uploadChannel carries both the additions and the removals as JSON text in one request, so a
 * single call applies a whole edit of the channel list. The other three act on one openid or one
 * video id.
 */
package com.weltania.zmdialect.network.service

import app.constant.ApiUrls
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Channels, following and video actions on the dialect host. */
interface DialectService {

    /** Adds the channels of [add] (a JSON list of {dialect_id, dialect_name}) and drops those of [del]. */
    @FormUrlEncoded
    @POST(ApiUrls.CHANNEL_EDIT)
    fun uploadChannel(@Field("add") add: String, @Field("del") del: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_ADD)
    fun addAttention(@Field("openid") openId: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.VIDEO_PRAISE)
    fun getPraiseDetailVideo(@Field("vid") vid: String, @Field("status") status: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.VIDEO_COMPLAINT)
    fun getShenshuDetailVideo(@Field("vid") vid: String): Observable<String>
}
