package com.common.utils.device

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date and time text helpers; patterns are SimpleDateFormat patterns. */
object DateUtils {

    private fun formatter(pattern: String, zone: TimeZone? = null) =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { if (zone != null) timeZone = zone }

    /** The current time in the pattern. */
    @JvmStatic
    fun formatNow(pattern: String): String = formatter(pattern).format(Date())

    @JvmStatic fun getCurrentTime(pattern: String) = formatNow(pattern)
    @JvmStatic fun getCurrentDate(pattern: String) = formatNow(pattern)
    @JvmStatic fun formatDate(pattern: String) = formatNow(pattern)
    @JvmStatic fun format(pattern: String) = formatNow(pattern)
    @JvmStatic fun formatToday(pattern: String) = formatNow(pattern)
    @JvmStatic fun formatCurrentTime(pattern: String) = formatNow(pattern)

    /** Re-writes a date text from one pattern to another; the text is kept when it does not parse. */
    @JvmStatic
    fun convertFormat(fromPattern: String, toPattern: String, text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            formatter(toPattern).format(formatter(fromPattern).parse(text ?: "")!!)
        } catch (e: Exception) {
            text
        }
    }

    /** Seconds as "HH:mm:ss", or "mm:ss" under an hour. */
    @JvmStatic
    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** The default time zone as "GMT+hh:mm". */
    @JvmStatic
    fun getTimeZoneId(): String {
        val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        val abs = Math.abs(offset)
        return String.format(Locale.US, "GMT%s%02d:%02d", if (offset < 0) "-" else "+", abs / 60, abs % 60)
    }

    @JvmStatic fun currentTimeZone() = getTimeZoneId()
    @JvmStatic fun getCurrentTimeZone2() = getTimeZoneId()

    @JvmStatic
    fun parseWithZone(text: String?, zoneId: String, pattern: String): Date? = try {
        formatter(pattern, TimeZone.getTimeZone(zoneId)).parse(text ?: "")
    } catch (e: Exception) {
        null
    }

    /** Epoch milliseconds of the text read in the default zone. */
    @JvmStatic
    fun parseMillis(text: String?, pattern: String): Long = formatter(pattern).parse(text ?: "")!!.time

    @JvmStatic fun parseTime(text: String?, pattern: String) = parseMillis(text, pattern)
    @JvmStatic fun parseTimeMillis(text: String?, pattern: String) = parseMillis(text, pattern)
    @JvmStatic fun parseToMillis(text: String?, pattern: String) = parseMillis(text, pattern)

    @JvmStatic
    fun parseMillisInZone(zoneId: String?, text: String?, pattern: String): Long =
        formatter(pattern, TimeZone.getTimeZone(zoneId)).parse(text ?: "")!!.time

    /** A time written in the given zone, as local "HH:mm". */
    @JvmStatic
    fun transferTimeToLocal(zoneId: String?, text: String?, pattern: String): String =
        formatter("HH:mm").format(Date(parseMillisInZone(zoneId, text, pattern)))

    @JvmStatic
    fun isToday(text: String?, pattern: String): Boolean = text != null && text == formatNow(pattern)

    /** "HH:mm" in 24-hour form. */
    @JvmStatic
    fun isValidTime(text: String?): Boolean = text != null && Regex("([01]\\d|2[0-3]):[0-5]\\d").matches(text)

    /** The current time as the number HHmm, e.g. 930 at 09:30. */
    @JvmStatic
    fun currentHourMinute(): Int = formatNow("HHmm").toInt()

    /** The weekday of a "yyyy-MM-dd" date: names[0] is Sunday; the locale's short name without names. */
    @JvmStatic
    @JvmOverloads
    fun getWeekday(date: String?, names: Array<String>? = null): String {
        val day = formatter("yyyy-MM-dd").parse(date ?: "")!!
        if (names == null) return formatter("EEE").format(day)
        val calendar = Calendar.getInstance().apply { time = day }
        return names[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
