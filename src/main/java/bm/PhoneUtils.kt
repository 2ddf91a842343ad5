/*
 * Whole-string regex check: matches fails on any extra character, so a 12-digit string or one
 * starting 12 is rejected, and null returns false.
 */
package bm

/**
 * 手机号校验：11 位、1 开头、第二位 3-9
 */
object PhoneUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
