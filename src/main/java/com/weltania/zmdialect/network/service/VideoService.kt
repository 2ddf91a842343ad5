/*
 * Requests one page of videos as the form fields page and size and returns the raw text;
 * createService without a base URL already targets this host.
 */
package com.weltania.zmdialect.network.service

import app.constant.ApiUrls
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The video list on the calendar host (answers carry state and message). */
interface VideoService {

    @FormUrlEncoded
    @POST(ApiUrls.VIDEO_LIST)
    fun getVideoList(@Field("page") pageNum: Int, @Field("size") pageSize: Int): Observable<String>
}
