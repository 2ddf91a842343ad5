/*
 * Retrofit declarations of the user's works and background music endpoints. Each method POSTs to a
 * path from ApiUrls and returns the raw response body as a String Observable, which the caller
 * parses. The paged calls send page and size as form fields, and the play-url call sends the
 * work's zm_vid.
 */
package api

import app.constant.ApiUrls
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The user's works and the background music on the dialect host. */
interface ApiService {

    @FormUrlEncoded
    @POST(ApiUrls.USER_PRODUCT_INDEX)
    fun getMyVideo(@Field("page") page: Int, @Field("size") size: Int): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.USER_PRODUCT_INDEX)
    fun getUserProductVideoList(@Field("page") page: Int, @Field("size") size: Int): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.USER_PRODUCT_PLAY_URL)
    fun getUserProductVideoPlayurl(@Field("zm_vid") zmVid: String): Observable<String>

    @POST(ApiUrls.BACKGROUND_INDEX)
    fun getRecommendMusic(): Observable<String>

    @POST(ApiUrls.BACKGROUND_USE_LIST)
    fun getUsedMusic(): Observable<String>
}
