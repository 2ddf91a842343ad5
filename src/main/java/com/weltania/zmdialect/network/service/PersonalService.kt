/*
 * Declares the calls that act on the user, mixing JSON @Body requests, form-encoded fields and
 * bare POSTs. Methods returning String leave parsing to the caller, as InviteFriendsActivity does
 * with friendList. Methods returning OtherInfoBean, BaseResponse or DialectBean are parsed by the
 * Gson converter that HttpManager.createService installs. Paths come from ApiUrls, so the host is
 * chosen only by the base URL given to createService.
 */
package com.weltania.zmdialect.network.service

import app.constant.ApiUrls
import com.weltania.zmdialect.data.base.BaseResponse
import com.weltania.zmdialect.data.main.DialectBean
import com.weltania.zmdialect.data.personal.OtherInfoBean
import com.weltania.zmdialect.network.body.DialectCategoryBody
import com.weltania.zmdialect.network.body.DividePageBody
import com.weltania.zmdialect.network.body.LoginWeChatInfoBody
import com.weltania.zmdialect.network.body.PrizeRequestBody
import com.weltania.zmdialect.network.body.RecommentBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The user's own data on the dialect host: sign-in, profile, guard score, lottery, wallet. */
interface PersonalService {

    @POST(ApiUrls.LOGIN_WECHAT)
    fun loginWeChatInfo(@Body body: LoginWeChatInfoBody): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.LOGIN_SEND_CODE)
    fun sendCode(@Field("phone") phone: String): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.LOGIN_CHECK_CODE)
    fun checkCode(@Field("phone") phone: String, @Field("code") code: String): Observable<String>

    /**
     * Typed answers are parsed by the Gson converter, so a malformed body reaches the listener as
     * a JsonParseException, which doHttp reports as PARSING_FAILURE, rather than as a string.
     */
    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_AUTHOR_INFO)
    fun otherInfo(@Field("openid") openId: String): Observable<OtherInfoBean>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_CANCEL)
    fun cancelAttention(@Field("openid") openId: String): Observable<BaseResponse>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_EDIT_INTRODUCE)
    fun editIntroduce(@Field("introduce") introduce: String): Observable<BaseResponse>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_USER_LIKE_VIDEO)
    fun userLikeVideoList(@Field("openid") openId: String, @Field("page") page: Int, @Field("size") size: Int): Observable<DialectBean>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_USER_VIDEO)
    fun userVideoList(@Field("openid") openId: String, @Field("page") page: Int, @Field("size") size: Int): Observable<DialectBean>

    @FormUrlEncoded
    @POST(ApiUrls.ATTENTION_VIDEO_LIST)
    fun attentionVideoList(@Field("page") page: Int, @Field("size") size: Int): Observable<DialectBean>

    /**
     * Gson writes every field of PrizeRequestBody. This list request therefore also sends money
     * 0.0, and applyWithdraw below also sends page 1 and size 20 unless the caller changed them.
     */
    @POST(ApiUrls.PRAISE_VIDEO_LIST)
    fun getPraiseVideoList(@Body body: PrizeRequestBody): Observable<String>

    /**
     * Calls without parameters post no fields of their own; when created through HttpManager they
     * still carry the public parameters its interceptor adds.
     */
    @POST(ApiUrls.CHANNEL_HEAD_LIST)
    fun homepageChannels(): Observable<String>

    @POST(ApiUrls.VIDEO_RECOMMEND)
    fun selectedRecomment(@Body body: RecommentBody): Observable<String>

    @POST(ApiUrls.DIALECT_LIST)
    fun dialectCategory(@Body body: DialectCategoryBody): Observable<String>

    @POST(ApiUrls.SCORE_INDEX)
    fun guardIndex(): Observable<String>

    @POST(ApiUrls.GUARDER_TASK_LIST)
    fun guarderTaskList(): Observable<String>

    @FormUrlEncoded
    @POST(ApiUrls.SCORE_HISTORY)
    fun scoreHistory(@Field("page") pageNum: Int, @Field("size") pageSize: Int): Observable<String>

    @POST(ApiUrls.READ_SPECIAL_VIDEO)
    fun readSpecialVideoPlus(): Observable<String>

    @POST(ApiUrls.LOTTERY_INDEX)
    fun convertPrizeBasicInfo(): Observable<String>

    @POST(ApiUrls.LOTTERY_NEW)
    fun lottery(): Observable<String>

    @POST(ApiUrls.LOTTERY_MY_GOODS)
    fun myLotteryGoods(): Observable<String>

    /**
     * DividePageBody carries only the page number, no page size.
     */
    @POST(ApiUrls.LOTTERY_PRIZE_HISTORY)
    fun prizeHistory(@Body body: DividePageBody): Observable<String>

    @POST(ApiUrls.LOTTERY_HISTORY)
    fun lotteryRecord(@Body body: DividePageBody): Observable<String>

    @POST(ApiUrls.USER_VIDEO_REWARD_LIST)
    fun uploadVideoRewardHistory(): Observable<String>

    @POST(ApiUrls.WALLET_INFO)
    fun getWalletInfo(): Observable<String>

    @POST(ApiUrls.WALLET_WITHDRAW)
    fun applyWithdraw(@Body body: PrizeRequestBody): Observable<String>

    @POST(ApiUrls.WALLET_EXPEND_HISTORY)
    fun getWithdrawRecord(@Body body: PrizeRequestBody): Observable<String>

    @POST(ApiUrls.FRIEND_LIST)
    fun friendList(): Observable<String>

    @POST(ApiUrls.USER_VIDEO_INDEX)
    fun inviteUploadVideoList(): Observable<String>
}
