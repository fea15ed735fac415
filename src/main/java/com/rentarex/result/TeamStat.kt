package com.rentarex.result

import java.io.Serializable

/** One side's match statistics, as counts in text (possession in percent). */
data class TeamStat(
    var fouls: String = "",
    var yellowCards: String = "",
    var redCards: String = "",
    var offsides: String = "",
    var cornerKicks: String = "",
    var saveS: String = "",
    var possession: String = "",
    var targetCount: String = "",
    var shotCount: String = ""
) : Serializable
