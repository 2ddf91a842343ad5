/*
 * When the cache flag is set, reads the whole body of each response and stores it with the current
 * time in the cookie database under the url given at construction. The response itself is passed
 * on as it came back.
 */
package com.weltania.zmdialect.network.retrofit.http.interceptor

import com.weltania.zmdialect.base.database.data.CookieResult
import com.weltania.zmdialect.base.database.utils.CookieDbUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

class CookieInterceptor(private val cache: Boolean, private val url: String) : Interceptor{
    private var dbUtil: CookieDbUtil? = CookieDbUtil.instance()


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
       val request = chain.request();
        val response = chain.proceed(request)
        // When caching is enabled, store the response body for this url
        if (cache){
            val source = response.body()!!.source()
            // Requesting Long.MAX_VALUE bytes loads the entire body into the source's buffer.
            // Reading from a clone of that buffer leaves the original bytes in place, so later
            // readers of the response still get the full body.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer()
            val charset = Charset.defaultCharset()
            val contentType = response.body()!!.contentType()
            // The content type's charset is used when it names one; otherwise the platform default
            // is used.
            val charsetResult = contentType?.charset(charset) ?: charset
            val result = buffer.clone().readString(charsetResult)
            var cookieResult = dbUtil!!.queryCookieBy(url)
            val currentTime = System.currentTimeMillis()
            // With no row for this url, a new one is inserted. Otherwise the existing row gets the
            // new result and time and is updated.
            if (cookieResult == null) {
                cookieResult = CookieResult(url, result, currentTime)
                dbUtil!!.saveCookie(cookieResult)
            }else{
                cookieResult.result = result
                cookieResult.time = currentTime
                dbUtil!!.updateCookie(cookieResult)
            }
        }
        return response
    }
}
