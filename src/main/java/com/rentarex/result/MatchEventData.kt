package com.rentarex.result

import java.io.Serializable

/** Events of both teams of one game. */
data class MatchEventData(var team_a: Team?, var team_b: Team?) : Serializable
