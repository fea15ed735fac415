/*
 * Holds one statistic row with integer visiting and home values, a name and a percent flag.
 */
package com.live.view.match

data class PercentStat(
        val visitScore: Int,
        val homeScore: Int,
        val statName: String,
        val isPercent: Boolean
)
