/*
 * Exercises HttpManager and its Retrofit services against StandInServer. It covers request signing
 * and the public parameters, the identity headers after sign-in, the URL-keyed response cache, and
 * how failures map to ApiErrorModel codes. signIn logs in through PersonalService and writes
 * token, sig and uid into UserSession, so later requests carry them. doHttp runs an observable
 * through manager.doHttp and pumps the main looper until a value, a cached value or an error
 * arrives. HttpManager.instance() is shared, so setUp clears the session and replaces
 * manager.option before each test.
 */
package com.weltania.zmdialect.network

import android.os.Looper
import com.google.gson.Gson
import com.weltania.zmdialect.base.database.utils.CookieDbUtil
import com.weltania.zmdialect.data.main.isdialectguarder.ChooseDialectBean
import com.weltania.zmdialect.data.personal.LoginWeChatInfoBean
import com.weltania.zmdialect.data.personal.OtherInfoBean
import com.weltania.zmdialect.network.body.LoginWeChatInfoBody
import com.weltania.zmdialect.network.retrofit.callback.HttpCallbackListener
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorModel
import com.weltania.zmdialect.network.retrofit.exception.ApiErrorType
import com.weltania.zmdialect.network.retrofit.http.HttpManager
import com.weltania.zmdialect.network.retrofit.http.RequestOption
import com.weltania.zmdialect.network.service.GuarderService
import com.weltania.zmdialect.network.service.PersonalService
import com.weltania.zmdialect.server.StandInServer
import app.constant.ApiUrls
import db.UserSession
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /** A request body with a field of the signature's own name, which the signing must not let through. */
    interface SignFieldService {
        /**
         * The body is a plain map, so the caller sets every field, including one named sign.
         */
        @POST(ApiUrls.LOGIN_WECHAT)
        fun login(@Body body: Map<String, String>): Observable<LoginWeChatInfoBean>
    }

    private lateinit var manager: HttpManager

    @Before
    fun setUp() {
        StandInServer.start()
        UserSession.clear()
        manager = HttpManager.instance()
        // A fresh RequestOption per test keeps one test's cache settings from reaching the next.
        manager.option = RequestOption().apply { showProgress = false }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    private fun personal() = manager.createService(PersonalService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)

    private fun signIn(code: String): LoginWeChatInfoBean {
        // blockingFirst waits on the calling thread for the response, which Gson then turns into
        // the bean.
        val bean = Gson().fromJson(personal().loginWeChatInfo(LoginWeChatInfoBody(code)).blockingFirst(), LoginWeChatInfoBean::class.java)
        // Storing token, sig and uid is what lets later requests carry the signed-in user's
        // headers.
        UserSession.LocationCacheEditor.setAppZmToken(bean.data.appZmToken)
        UserSession.LocationCacheEditor.setAppZmSig(bean.data.appZmSig)
        UserSession.LocationCacheEditor.setUid(bean.data.info.uid.toString())
        return bean
    }

    /**
     * Each field stays null until its callback runs, and doHttp stops waiting as soon as any of
     * them is set.
     */
    private class Result<T> : HttpCallbackListener<T>() {
        var next: T? = null
        var cache: T? = null
        var errorCode: Int? = null
        var error: ApiErrorModel? = null
        override fun onNext(resultEntity: T) {
            next = resultEntity
        }

        override fun onCache(jsonResponse: T) {
            cache = jsonResponse
        }

        override fun onError(statusCode: Int, apiErrorModel: ApiErrorModel?) {
            errorCode = statusCode
            error = apiErrorModel
        }
    }

    private fun <T> doHttp(cls: Class<T>, observable: Observable<T>): Result<T> {
        val result = Result<T>()
        manager.doHttp(RuntimeEnvironment.getApplication(), cls, observable, result)
        // Polls for up to 10 seconds, idling the main looper each round so posted callbacks run.
        // On timeout every field is still null and the asserts that follow fail.
        val end = System.currentTimeMillis() + 10_000
        while (result.next == null && result.errorCode == null && result.cache == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun aJsonBodyCarriesThePublicParametersAndTheSignatureTheServerChecks() {
        signIn("wx-code-new")

        // The last request is the sign-in itself, and signed holds the body fields plus the public
        // parameters the client added.
        val sent = StandInServer.lastRequest()
        assertEquals("wx-code-new", sent.signed["code"])
        assertEquals("android", sent.signed["devicePlatform"])
        assertEquals("22", sent.signed["versionCode"])
        assertEquals("1.6.1", sent.signed["versionName"])
        assertEquals("1", sent.signed["appType"])
        assertTrue(sent.signed.containsKey("deviceBrand") && sent.signed.containsKey("osVersion"))
        // The signature is recomputed over the same fields with the same key; equality shows the
        // client signed exactly what it sent.
        assertEquals(util.SignUtils.signMap(sent.signed, "YOUR_SIGN_KEY"), sent.sign)
    }

    @Test
    fun aFormBodyIsSignedAgainAndTheHeadersCarryTheSignedInUser() {
        val uid = signIn("wx-code-guardian").data.info.uid

        // chooseDialect sends a form body, and its code field is signed together with the public
        // parameters, just like the JSON body.
        val json = manager.createService(GuarderService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE).chooseDialect("330109").blockingFirst()

        val bean = Gson().fromJson(json, ChooseDialectBean::class.java)
        assertEquals(0, bean.getStatus())
        assertEquals(listOf("萧山话", "杭州话"), bean.data.dialectList.map { it.name })
        val sent = StandInServer.lastRequest()
        assertEquals("330109", sent.signed["code"])
        assertEquals("android", sent.signed["devicePlatform"])
        // Header values come as lists, and the first uid value must be the signed-in user's.
        assertEquals(uid.toString(), sent.headers["uid"]!![0])
        assertEquals(UserSession.zmToken(), sent.headers["app-zm-token"]!![0])
    }

    @Test
    fun withCacheSetTheBodyIsStoredByUrlAndStandsInForAFailedRequest() {
        signIn("wx-code-guardian")
        val openid = "mini-openid-1002"
        // isCache together with url stores the response body under that url as the key.
        manager.option = RequestOption().apply { showProgress = false; isCache = true; url = "author-$openid" }

        val fresh = doHttp(OtherInfoBean::class.java, personal().otherInfo(openid))

        assertEquals("阿梅", fresh.next!!.data.author_info.nickname)
        // The stored row holds the raw JSON, which is parsed back to check it is the same author.
        val row = CookieDbUtil.instance().queryCookieBy("author-$openid")!!
        assertEquals("阿梅", Gson().fromJson(row.result, OtherInfoBean::class.java).data.author_info.nickname)

        StandInServer.stop()
        // With the server stopped the request fails. The callback then gets onCache with the
        // stored body, and onError is never called.
        val offline = doHttp(OtherInfoBean::class.java, personal().otherInfo(openid))

        assertNull(offline.errorCode)
        assertEquals("阿梅", offline.cache!!.data.author_info.nickname)
    }

    @Test
    fun withoutCacheNothingIsStored() {
        signIn("wx-code-guardian")
        manager.option = RequestOption().apply { showProgress = false; url = "not-cached" }

        doHttp(OtherInfoBean::class.java, personal().otherInfo("mini-openid-1002"))

        // The same request with isCache left at its default leaves no row under the url.
        assertNull(CookieDbUtil.instance().queryCookieBy("not-cached"))
    }

    @Test
    fun aRequestWithoutCredentialsMapsToRelogin() {
        // There is no signIn here and setUp cleared the session, so the request goes out without
        // credentials.
        val result = doHttp(OtherInfoBean::class.java, personal().otherInfo("mini-openid-1002"))

        // The HTTP 401 comes back as the status code, while the model carries the RELOGIN code and
        // its message.
        assertEquals(401, result.errorCode)
        assertEquals(ApiErrorType.RELOGIN.code, result.error!!.code)
        assertEquals(ApiErrorType.RELOGIN.getApiErrorModel(RuntimeEnvironment.getApplication()).message, result.error!!.message)
    }

    @Test
    fun anHttpStatusTheAppDoesNotNameTakesTheServersErrorBody() {
        val service = manager.createService(SignFieldService::class.java, ApiUrls.DIALECT_BASE_URL_VALUE)

        // The body sets sign itself, and the server rejects it with 403. Since the client has no
        // named type for 403, both the code and the message come from the server's error body.
        val result = doHttp(LoginWeChatInfoBean::class.java, service.login(mapOf("code" to "wx-code-new", "sign" to "x")))

        assertEquals(403, result.errorCode)
        assertEquals(403, result.error!!.code)
        assertEquals("签名错误", result.error!!.message)
    }

    @Test
    fun aServerThatCannotBeReachedMapsToNetworkNotConnected() {
        StandInServer.stop()
        // The server property is set to port 1 on localhost, where nothing listens, so the
        // connection fails.
        System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:1/")

        val result = doHttp(OtherInfoBean::class.java, personal().otherInfo("mini-openid-1002"))

        assertEquals(ApiErrorType.NETWORK_NOT_CONNECT.code, result.errorCode)
        assertNotEquals(null, result.error!!.message)
    }

}
