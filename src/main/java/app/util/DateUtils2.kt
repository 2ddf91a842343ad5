/*
 * Collects date and time helpers that read the device clock through Calendar, format and parse
 * strings with SimpleDateFormat in the default locale and time zone, and measure spans between
 * timestamps. Callers use the lazily built shared instance, while the companion offers plain parse
 * and format. The DAY, HOUR and MIN millisecond constants feed both the span checks and the
 * relative label in formatTimeS, and differences between parsed dates go through differentDays.
 * Apart from the companion parse, the parsing helpers print the stack trace and fall back to 0,
 * -1, null or an empty string instead of throwing.
 */
package app.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * @Description:日期工具类
 */
class DateUtils2 {
    companion object {
        /**
         * Built on first access and shared afterwards; Kotlin's default lazy mode synchronizes
         * that first build.
         */
        val instance: DateUtils2 by lazy {
            DateUtils2()
        }

        /**
         * 按 pattern 解析日期，格式不符时抛 ParseException
         */
        fun parse(date: String, pattern: String): Date = SimpleDateFormat(pattern).parse(date)!!

        fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)

    }

    /**
     * Milliseconds per day held as Int: 86,400,000 fits, and the span methods widen it with
     * toLong.
     */
    val DAY = 24 * 60 * 60 * 1000
    //小时
    val HOUR = 60 * 60 * 1000
    //分
    val MIN = 60 * 1000

    /**
     * 根据年 月 获取对应的月份 天数
     */
    fun getMonthDays(year: Int, month: Int): Int {
        var year = year
        var month = month
        // Only one step of wrap-around: any month above 12 becomes January of the next year, and
        // any month below 1 becomes December of the previous year.
        if (month > 12) {
            month = 1
            year += 1
        } else if (month < 1) {
            month = 12
            year -= 1
        }
        val arr = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var days = 0

        // February gets 29 days in leap years, so (2024, 2) returns 29 and (2023, 2) returns 28.
        if (isLeapYear(year)) {
            arr[1] = 29
        }

        try {
            days = arr[month - 1]
        } catch (e: Exception) {
            e.stackTrace
        }

        return days
    }

    /**
     * 是否闰年
     */
    fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }

    /*************************
     * 当前时间年月日
     */
    fun getYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    fun getMonth(): Int {
        // Calendar.MONTH counts from 0, so adding 1 turns January into 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    fun getDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    fun getHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    fun getMinute(): Int {
        return Calendar.getInstance().get(Calendar.MINUTE)
    }

    fun getSecond(): Int {
        return Calendar.getInstance().get(Calendar.SECOND)
    }


    /**
     * 从Date中获取时间值
     */

    fun getYear(date: Date): Int {
        // Each getter builds a fresh Calendar in the default zone, so the fields are local time.
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.YEAR)
    }

    fun getMonth(date: Date): Int {
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.MONTH) + 1
    }

    fun getDay(date: Date): Int {
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.DAY_OF_MONTH)
    }

    fun getHour(date: Date): Int {
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.HOUR_OF_DAY)
    }

    fun getMinute(date: Date): Int {
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.MINUTE)
    }

    fun getSecond(date: Date): Int {
        val mc = Calendar.getInstance()
        mc.time = date
        return mc.get(Calendar.SECOND)
    }

    fun getMillSecond(): Int {
        return Calendar.getInstance().get(Calendar.MILLISECOND)
    }

    /**
     * 一天 一小时  一分钟 之间的差值 如 0 1 天
     */
    fun getDaySpan(time: Long): Long {
        return getTimeSpan(time, DAY.toLong())
    }

    fun getHourSpan(time: Long): Long {
        return getTimeSpan(time, HOUR.toLong())
    }

    fun getMinSpan(time: Long): Long {
        return getTimeSpan(time, MIN.toLong())
    }

    fun getTimeSpan(time: Long, span: Long): Long {
        val tz = TimeZone.getDefault()
        val offset = tz.rawOffset
        // Both instants are shifted by the zone's raw offset before integer division, so the
        // buckets start at local midnight (or the local hour or minute) instead of at UTC
        // boundaries. For example, with span DAY and time 23:30 yesterday, now at 00:30 gives 1.
        return (System.currentTimeMillis() + offset) / span - (time + offset) / span
    }

    /**
     * 判断时间是否是今天
     */
    fun isToday(time: Long): Boolean = getDaySpan(time) == 0L

    /**
     * 判断时间是否是昨天
     */
    fun isYestoday(time: Long): Boolean = getDaySpan(time) == 1L

    /*****************   格式化时间 */

    fun getDateTime(): String = getCurrentDateWithPattern("yyyy-MM-dd HH:mm:ss")

    /**
     * Date only, for example "2024-03-05".
     */
    fun getDate(): String =getCurrentDateWithPattern("yyyy-MM-dd")


    fun getCurrentDateWithPattern(format: String): String = formatDate(Date().time, format)

    /**
     * DateFormat.format(Object) accepts a Number and reads it as epoch milliseconds, so the Long
     * needs no Date wrapper.
     */
    fun formatDate(time: Long, format: String): String = SimpleDateFormat(format).format(time)


    /**
     * 时间格式化：今天显示时分，昨天、前天显示文字，其余显示日期
     */

    fun formatTimeS(time: Long): String? {
        // Start of today, found by subtracting the seconds elapsed since local midnight from the
        // current clock.
        val today = System.currentTimeMillis() - (getHour() * 60 * 60 + getMinute() * 60 + getSecond()) * 1000
        val date = Date(time)
        return when {
            // Today shows hour and minute without padding, so 09:05 prints as "9:5".
            time >= today -> getHour(date).toString() + ":" + getMinute(date)
            // Anything within the 24 hours before today's midnight is labelled yesterday, and the
            // next 24 hours back the day before.
            time >= today - DAY -> "昨天"
            time >= today - DAY * 2 -> "前天"
            else -> if (getYear() == getYear(date)) getMonthDayString(time) else getDateString(time)
        }
    }

    fun getDateString(time: Long): String? {
        // A zero timestamp counts as absent, and the result is null instead of a 1970 date.
        if (time == 0L) return null
        val df = SimpleDateFormat("yyyy-MM-dd")
        return df.format(Date(time))
    }

    fun getMonthString(time: Long): String? {
        if (time == 0L) return null
        val df = SimpleDateFormat("yyyy-MM")
        return df.format(Date(time))
    }

    fun getMonthDayString(time: Long): String? {
        if (time == 0L) return null
        val df = SimpleDateFormat("MM-dd")
        return df.format(Date(time))
    }

    fun getDateWithPattern(time: Long, pattern: String): String? {
        if (time == 0L) return null
        val df = SimpleDateFormat(pattern)
        return df.format(Date(time))
    }


    /******************* 时间戳转换 ******************/

     fun parseMillis(string:String):Long{
         val sdf = SimpleDateFormat("yyyyMMddHHmmss")
         try {
             // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13
             // roll over instead of failing.
             return sdf.parse(string)!!.time

         } catch (e: ParseException) {
             e.printStackTrace()
         }

         // Unparsable input yields 0.
         return 0
     }
    fun parseMillis(string:String ,f:String):Long{
        val sdf = SimpleDateFormat(f)
        try {
            return sdf.parse(string)!!.time

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0
    }

    /***********根据匹配上、下午 返回对应对应中文**************/
    fun getAMorPM(time: String): String {
        if(TextUtils.isEmpty(time)) return ""
        if ("AM" == time) return "上午"
        if ("PM" == time) return "下午"
        return ""
    }

    /***********根据中文上、下午 返回对应英文**************/
    fun getAMorPMOfString(time: String): String {
        if(TextUtils.isEmpty(time)) return ""
        if ("上午" == time) return "AM"
        if ("下午" == time) return "PM"
        return ""
    }

    /*************根据开始时间与结束时间 返回 他们的时间差 *****************/
    fun getDateCha(start: String, end: String): Int? {
        val format = SimpleDateFormat("yyyy-MM-dd")
        var dayOfNum = 0;
        try {
            val startDate = format.parse(start)
            val endDate = format.parse(end)
            // Returns end minus start in calendar days, or -1 when either string fails to parse.
            // For example, "2023-12-30" to "2024-01-02" gives 3.
            dayOfNum = differentDays(startDate, endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            return -1
        }
        return dayOfNum
    }

    // 按指定格式解析时间字符串

    fun getDateByString(start: String,f:String): Date? {
        val format = SimpleDateFormat(f)
        var startTime: Date? = null;
        try {
            // Stays null when the string does not match the pattern.
            startTime = format.parse(start)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return startTime
    }


    fun differentDays(date1: Date, date2: Date): Int {
        val cal1 = Calendar.getInstance()
        cal1.time = date1

        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val day1 = cal1.get(Calendar.DAY_OF_YEAR)
        val day2 = cal2.get(Calendar.DAY_OF_YEAR)

        val year1 = cal1.get(Calendar.YEAR)
        val year2 = cal2.get(Calendar.YEAR)
        if (year1 != year2)
        {   //不同年
            var timeDistance = 0
            // Adds the length of each whole year from year1 up to year2 - 1, using the same leap
            // rule as isLeapYear.
            for (i in year1 until year2) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366
                }
                else    //不是闰年
                {
                    timeDistance += 365
                }
            }

            // Example: 2023-12-30 (day 364) to 2024-01-02 (day 2) gives 365 + (2 - 364) = 3.
            return timeDistance + (day2 - day1)
        }
        else    //同年
        {
            return day2 - day1
        }
    }

    fun getHourMinByDate(time: Long): String? {
        if (time == 0L) return null
        // "hh" is the 12-hour clock, so 15:30 prints as "03:30" with no AM or PM marker.
        val df = SimpleDateFormat("hh:mm")
        return df.format(Date(time))
    }

    fun getHourMinByString(s:String?): String {
        if(s.isNullOrBlank())return ""
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date = format.parse(s)
            val calendar = Calendar.getInstance()
            calendar.time=date
            // Gives unpadded hour and minute, so "2024-03-05 09:07:00" becomes "9:7"; blank or
            // unparsable input gives an empty string.
            return calendar.get(Calendar.HOUR_OF_DAY).toString()+":"+calendar.get(Calendar.MINUTE)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }


    fun isNight(): Boolean {
        val  format = SimpleDateFormat("HH").format(Date())
        val hour = format.toInt()
        // Hours 0 to 5 and 18 to 23 count as night, and 6 to 17 count as day.
        return hour>=0&&5>=hour ||18<= hour&&23>= hour

    }


    /******************************************
     * 把秒转为计时字符串 如：01:20:30
     */
    fun changeSeconds(seconds: Long): String {
        val buffer = StringBuffer()
        val hour = seconds / (60 * 60)
        // A full hour or more adds the hour field. 4830 gives "01:20:30", and 3600 gives
        // "01:00:00".
        if (seconds >= 60 * 60) {// 如果大于一小时
            buffer.append((if (hour < 10) "0" else "") + hour + ":")

            // The minute value is taken from the remainder within the hour, so the hour is not
            // counted twice.
            appendTime(seconds, (seconds % (60 * 60) / 60).toInt(), buffer)
        } else {
            // Under an hour only minutes and seconds appear, so 75 gives "01:15".
            appendTime(seconds, (seconds % (60 * 60) / 60).toInt(), buffer)
        }
        return buffer.toString()
    }

    private fun appendTime(seconds: Long, min: Int, buffer: StringBuffer) {
        buffer.append(if (min < 10) "0" else "").append(min).append(':')
        // Seconds within the current minute, padded to two digits like the minutes.
        val second = (seconds % (60 * 60) % 60).toInt()
        buffer.append(if (second < 10) "0" else "").append(second)
    }


}
