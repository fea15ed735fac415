package com.pribera.utils

import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs

/**
 * The network clock that redemption checks the device clock against.
 */
object HttpUtils {
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /** The Date header of url's answer, in ms as text; "" when the host cannot be reached. */
    @JvmStatic
    fun fetchServerTime(url: String): String {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            connection.requestMethod = "HEAD"
            connection.connect()
            val date = connection.date
            connection.disconnect()
            if (date > 0) date.toString() else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The clock is trusted when network time has not gone back since the last redemption and the
     * device clock is within a day of it.
     */
    @JvmStatic
    fun isTimeValid(lastTime: String?, nowTime: String?): Boolean {
        val now = nowTime?.toLongOrNull() ?: return false
        val last = lastTime?.toLongOrNull()
        if (last != null && now < last) return false
        return abs(System.currentTimeMillis() - now) <= DAY_MS
    }
}
