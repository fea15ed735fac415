/*
 * Converts wall-clock time strings between UTC and the device's default time zone, and shifts
 * local times by whole days. Each call builds its own SimpleDateFormat, so no formatter instance
 * is shared between calls. The two converters catch any parse or pattern failure and return an
 * empty string, while addDays lets ParseException reach the caller. The zone offset in whole hours
 * is computed once from the default zone and then reused for the rest of the process.
 */
package com.rentarex.cdn

import com.rentarex.rx.isStringEmpty
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    private val className = TimeUtils::class.java.simpleName

    private const val MILLIS_PER_HOUR = 60 * 60 * 1000

    // 缓存时区偏移量（单位：小时），避免重复计算
    private var offsetCached = false

    /**
     * Empty until the first getOffsetHours call; after that it holds the integer text of the
     * offset, which is never empty, so the offset is computed only once.
     */
    private var cachedOffset = ""

    /**
     * Integer division truncates toward zero, so UTC+5:30 gives 19800000 / 3600000 = 5 and
     * UTC-3:30 gives -3. The offset is taken at the current instant, so any daylight saving then
     * in effect is included.
     */
    private fun refreshOffset() {
        val offsetMillis = TimeZone.getDefault().getOffset(Date().time)
        cachedOffset = (offsetMillis / MILLIS_PER_HOUR).toString()
        offsetCached = true
    }

    /**
     * Returns the cached text, so a change of zone or daylight saving after the first call is not
     * reflected.
     */
    fun getOffsetHours(): String {
        if (cachedOffset.isStringEmpty()) refreshOffset()

        return cachedOffset
    }

    /**
     * 将UTC时间字符串转换为本地时间字符串
     * @param utcTime UTC时间字符串 (格式: "yyyy-MM-dd HH:mm")
     * @param localPattern 输出格式化模板 (如: "yyyy-MM-dd HH:mm")
     * @return 本地时间字符串（转换失败返回空字符串）
     */
    fun convertUtcToLocal(utcTime: String, localPattern: String): String {
        if (utcTime.isStringEmpty() || localPattern.isStringEmpty()) return ""
        return try {
            // 1. 解析UTC时间
            val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // The input layout is fixed whatever localPattern is; parse reads from the start and
            // ignores trailing text, and a mismatch throws ParseException, caught below.
            val date = utcFormat.parse(utcTime)

            // 2. 转换为本地时间
            val localFormat = SimpleDateFormat(localPattern, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }
            // The same instant rendered in the default zone, so 10:00 UTC becomes 18:00 under
            // UTC+8.
            localFormat.format(date.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 将本地时间转换为UTC时间字符串（保持相同格式）
     *
     * @param localTime   本地时间字符串 (按 timePattern 格式)
     * @param timePattern 格式化模板 (如: "yyyy-MM-dd HH:mm")
     * @return UTC时间字符串（转换失败返回空字符串）
     */
    fun convertLocalToUtc(localTime: String, timePattern: String): String {
        if (localTime.isStringEmpty() || timePattern.isStringEmpty()) {
            return ""
        }

        return try {
            // 1. 使用本地时区解析时间字符串
            val localFormat = SimpleDateFormat(timePattern, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault() // 设置为系统默认时区
            }
            val localDate = localFormat.parse(localTime)

            // 2. 使用UTC时区格式化相同格式 - 保持格式不变
            val utcFormat = SimpleDateFormat(timePattern, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC") // 设置为UTC时区
            }
            // The same pattern is used on both sides, so only the clock shifts: 18:00 under UTC+8
            // gives 10:00.
            utcFormat.format(localDate.time)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 在本地时间基础上加N天
     * @param localTime 本地时间字符串 (按 localPattern 格式)
     * @param days 要加的天数 (正数表示加，负数表示减)
     * @param localPattern 格式化模板
     * @return 新的本地时间字符串
     */
    @Throws(ParseException::class)
    fun addDays(localTime: String, days: Int, localPattern: String): String {
        // Unlike the converters there is no empty check, so an unparseable string or an invalid
        // pattern throws to the caller.
        val format = SimpleDateFormat(localPattern, Locale.getDefault()).apply {
            this.timeZone = TimeZone.getDefault()
        }
        val date = format.parse(localTime)
        val calendar = Calendar.getInstance().apply {
            this.time = date
        }
        // Calendar.getInstance uses the default zone like the formatter, and adding days rolls
        // over month and year ends, so the 31st of a 31-day month plus 1 gives the 1st of the next
        // month.
        calendar.add(Calendar.DATE, days)

        return format.format(calendar.time)
    }

}
