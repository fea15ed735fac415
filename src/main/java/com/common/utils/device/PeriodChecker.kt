package com.common.utils.device

import java.util.Calendar

/** Festival periods for the home logo: 1 Halloween, 2 Christmas, 3 New Year. */
object PeriodChecker {

    @JvmStatic
    fun isInPeriod(period: Int): Boolean {
        val now = Calendar.getInstance()
        val day = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
        return when (period) {
            1 -> day in 1024..1031
            2 -> day in 1215..1226
            3 -> day >= 1227 || day <= 106
            else -> false
        }
    }
}
