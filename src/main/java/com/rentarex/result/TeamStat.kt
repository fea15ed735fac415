package com.rentarex.result

import java.io.Serializable

data class TeamStat(var teamName: String?, var teamLogo: String?, var score: String?, var shots: String?, var possession: String?, var corners: String?, var fouls: String?) : Serializable
