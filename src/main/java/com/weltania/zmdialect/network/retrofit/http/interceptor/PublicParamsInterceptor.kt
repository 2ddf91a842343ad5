/*
 * Adds a fixed set of device and app parameters to outgoing requests, signs them with the key and
 * adds the same headers that the companion builds. POST requests are handled by body type: form
 * bodies are merged and signed as form data, multipart bodies are left unchanged, and any other
 * body is parsed, merged, signed and sent as JSON. Other methods carry the parameters and the
 * signature as query parameters. The response body is read into a string and wrapped in a new body
 * with extra headers added.
 */
package com.weltania.zmdialect.network.retrofit.http.interceptor

import android.text.TextUtils
import db.UserSession
import device.DeviceInfo
import com.umeng.analytics.AnalyticsConfig
import app.util.NumberParser
import app.util.ScreenUtils
import app.util.LogUtils
import util.SignUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

class PublicParamsInterceptor : Interceptor {
    companion object {
        const val TAG = "LogInterceptor"
        /**
         * Builds the same headers that intercept adds. Token and sig headers are included only
         * when the session value is non-empty.
         */
        fun getHeaders(): Map<String, String> {
            val headers: MutableMap<String, String> = HashMap()
            headers["Accept"] = "application/json"
            headers["Accept-Language"] = "zh"
            headers["Content-Type"] = "application/json"
            val imei = DeviceInfo.imei(ScreenUtils.context())
            headers["imei"] = imei
            headers["os-type"] = "android"
            headers["origin-type"] = "app"
            val channelName = AnalyticsConfig.getChannel(ScreenUtils.context())
            headers["app-qd"] = channelName
            val uid = UserSession.uid()
            headers["uid"] = uid
            headers["app-version-code"] = "22"
            if (!TextUtils.isEmpty(UserSession.zmToken())) {
                headers["app-zm-token"] = UserSession.zmToken()
            }
            if (!TextUtils.isEmpty(UserSession.zmSig())) {
                headers["app-zm-sig"] = UserSession.zmSig()
            }
            return headers
        }

        fun getHeadersString(): String {
            val headers = getHeaders()
            // Entries come out in HashMap iteration order, so the order of keys in the JSON is not
            // fixed.
            return "?" + URLEncoder.encode(JSONObject(headers).toString(), "utf-8")
        }
    }

    // Key used to sign the request parameters
    private val key = "YOUR_SIGN_KEY"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var builder = request.newBuilder()
        val method = request.method()
        // These public parameters are put in after the request's own fields or query, so they win
        // over any field with the same name.
        val publicParams: MutableMap<String, Any> = HashMap()
        publicParams["devicePlatform"] = "android"
        publicParams["deviceBrand"] = DeviceInfo.brand()
        publicParams["osVersion"] = DeviceInfo.osVersion()
        publicParams["versionCode"] = 22
        publicParams["versionName"] = "1.6.1"
        publicParams["channelName"] = AnalyticsConfig.getChannel(ScreenUtils.context())
        publicParams["appType"] = "1"
        if (method == "POST") {
            val body = request.body()
            if (body is FormBody) {
                builder = request.newBuilder()
                val signMap: MutableMap<String, String> = HashMap()
                for (i in 0 until body.size()) {
                    signMap[body.name(i)] = body.value(i)
                }
                // Form fields and public parameters are all passed to SignUtils.sign as strings,
                // and the string it returns becomes the whole new form body.
                for ((name, value) in publicParams) {
                    signMap[name] = value.toString()
                }
                val json = SignUtils.sign(signMap, key)
                builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                        json))
            } else if (body !is MultipartBody) {
                // A null body gives an empty string. If parsing returns null, only the public
                // parameters are sent. For example, a body holding page=2 goes out with page, the
                // seven public parameters and sign, nine keys in all.
                val bodyStr = bodyToString(body)
                val jsonObjectMap = NumberParser.parse(bodyStr)
                val jsonObject: MutableMap<String, Any> = HashMap()
                if (jsonObjectMap != null) {
                    jsonObject.putAll(jsonObjectMap)
                }
                jsonObject.putAll(publicParams)
                val sign = SignUtils.signMap(jsonObject, key)
                // The signature is computed before sign is added, so it does not cover itself.
                jsonObject["sign"] = sign
                val json = NumberParser.gson().toJson(jsonObject)
                val newbody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
                builder = request.newBuilder()
                builder.post(newbody)
            }
        } else {
            // The public parameters are appended after any existing query parameters. The
            // signature is then computed over the encoded name=value pairs of the rebuilt URL.
            val urlBuilder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host())
            for ((name, value) in publicParams) {
                urlBuilder.addQueryParameter(name, value.toString())
            }
            val signMap = HashMap<String, String>()
            for (parameter in urlBuilder.build().url().query.split("&")) {
                val keyValue = parameter.split("=")
                // Only pairs that split into exactly two parts are signed, so a name without '='
                // is left out. When a name repeats, the last value is the one signed.
                if (keyValue.isNotEmpty() && keyValue.size == 2) {
                    signMap[keyValue[0]] = keyValue[1]
                }
            }
            val sign = SignUtils.signMap(signMap, key)
            urlBuilder.addQueryParameter("sign", sign)
            builder = request.newBuilder()
                .method(request.method(), request.body())
                .url(urlBuilder.build())
        }
        LogUtils.log("imei", DeviceInfo.imei(ScreenUtils.context()))
        // addHeader appends, so headers already on the request with these names stay alongside
        // these values.
        builder.addHeader("Accept", "application/json")
            .addHeader("Accept-Language", "zh")
            .addHeader("Content-Type", "application/json")
            .addHeader("imei", DeviceInfo.imei(ScreenUtils.context()))
            .addHeader("os-type", "android")
            .addHeader("origin-type", "app")
            .addHeader("app-qd", AnalyticsConfig.getChannel(ScreenUtils.context()))
            .addHeader("uid", UserSession.uid())
            .addHeader("app-version-code", "22")
        if (!TextUtils.isEmpty(UserSession.zmToken())){
            builder.addHeader("app-zm-token",UserSession.zmToken())
        }
        if (!TextUtils.isEmpty(UserSession.zmSig())){
            builder.addHeader("app-zm-sig",UserSession.zmSig())
        }
        val response = chain.proceed(builder.build())
        val body = response.body()
        val mediaType = body!!.contentType()
        // string() reads the whole network body and closes it. A new ResponseBody made from that
        // text is needed because the original can't be read again.
        val content = body.string()
        return response.newBuilder()
            .body(ResponseBody.create(mediaType, content))
            .header("application/json","Content-Type")
            .addHeader("Content-Type", "application/json")
            .addHeader("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept")
            .addHeader("Access-Control-Max-Age", "3600")
            .addHeader("Access-Control-Allow-Origin", "*")
            .addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE")
            .build()
    }

    /**
     * A null body returns an empty string. An IOException while writing returns the fixed text in
     * the catch, and the JSON branch then parses that text.
     */
    private fun bodyToString(body: RequestBody?): String {
        return try {
            val buffer = Buffer()
            if (body != null)
                body.writeTo(buffer)
            else
                return ""
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

}
