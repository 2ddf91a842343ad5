/*
 * Builds an MD5 signature over a key-sorted parameter string with the secret appended, and a
 * URL-encoded form body that carries the signature as its sign field.
 */
package util

import java.net.URLEncoder
import java.security.MessageDigest

/**
 * Request signatures: the parameters sorted by name and joined as name=value&..., then &key=<key>,
 * MD5 in upper-case hex.
 */
object SignUtils {

    @JvmStatic
    fun signMap(params: Map<String, *>, key: String): String {
        // Sorting makes the text independent of map order: {b=2, a=1} with key k gives
        // "a=1&b=2&key=k". Values go in raw, not URL-encoded.
        val text = params.keys.sorted().joinToString("&") { "$it=${params[it]}" } + "&key=" + key
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // %02X gives two upper-case hex digits per byte, so the 16 MD5 bytes become 32 characters.
        return digest.joinToString("") { String.format("%02X", it) }
    }

    /** The form body of the parameters with their signature added as "sign". */
    @JvmStatic
    fun sign(params: Map<String, String>, key: String): String {
        // The signature covers only the incoming map. Map plus keeps the params' own order and
        // puts sign last, unless a sign key is already there, in which case that key keeps its
        // place and takes the new value.
        val signed = params + ("sign" to signMap(params, key))
        return signed.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }
}
