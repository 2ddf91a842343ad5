/*
 * Formats numbers with locale grouping and exactly len decimals, and the String forms parse and
 * then delegate to the Double version.
 */
package app.util

import java.math.RoundingMode
import java.text.NumberFormat

fun formatNumber2Money(num: Double,len:Int):  String {
    val formatter = NumberFormat.getNumberInstance()
    formatter.maximumFractionDigits = len
    // Equal min and max fix the digits, so 1234.5 with len 2 gives "1,234.50" in an English
    // locale.
    formatter.minimumFractionDigits = len // 保留len位小数
    formatter.roundingMode = RoundingMode.HALF_UP //5向上取整
    formatter.setGroupingUsed(true); //设置是否使用分组(即出现千分位)
    return formatter.format(num)
}
fun formatNumber2Money(num: String,len:Int):  String {

    return formatNumber2Money(num.toDouble(),len)
}

/**
 * 字符串金额的扩展写法，规则同上
 */
@JvmName("formatStringNumber2Money")
fun String.formatNumber2Money(len: Int): String = formatNumber2Money(toDouble(), len)
