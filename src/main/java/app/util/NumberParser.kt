/*
 * Stateless text helpers plus one shared Gson instance that gson() hands out. The checks return
 * false or 0 for null input, and parse turns one JSON object into an ordered map.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File

/**
 * Checks and conversions of text: numbers, district codes, file paths, and JSON objects as maps.
 */
object NumberParser {

    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** The number the text starts with ("2024年" gives 2024, "05日" gives 5), or 0 when it starts with none. */
    @JvmStatic
    fun toInt(text: String?): Int = text?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0

    /**
     * Digits only: "123" is true, while "-1" and "1.5" are false because the sign and the point
     * are not digits.
     */
    @JvmStatic
    fun isNumber(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    /** A district code: six digits. */
    @JvmStatic
    fun isValidCode(code: String?): Boolean = code != null && code.matches(Regex("\\d{6}"))

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * The members of a JSON object, or null when the text is no JSON object. Strings and booleans
     * come back as such, numbers and nested values as JSON elements, so that toString() of
     * each gives the text that goes on the wire.
     */
    @JvmStatic
    fun parse(json: String): Map<String, Any>? {
        val element: JsonElement = try {
            // Malformed text makes Gson's parser throw, and that becomes a null result instead of
            // an exception.
            JsonParser().parse(json)
        } catch (e: Exception) {
            return null
        }
        if (!element.isJsonObject) {
            return null
        }
        // LinkedHashMap keeps the members in the order the JSON gives them.
        val map = LinkedHashMap<String, Any>()
        for ((key, value) in element.asJsonObject.entrySet()) {
            map[key] = when {
                // {"a":"x","b":true,"c":1} gives "x" as a String, true as a Boolean, and c as a
                // JsonPrimitive whose toString() is 1.
                value.isJsonPrimitive && value.asJsonPrimitive.isString -> value.asString
                value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> value.asBoolean
                else -> value
            }
        }
        return map
    }
}
