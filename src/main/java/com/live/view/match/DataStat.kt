/*
 * Holds one statistic row: a name with visiting and home values kept as text.
 */
package com.live.view.match

data class DataStat(
        val visitScore: String,
        val homeScore: String,
        val statName: String
)
