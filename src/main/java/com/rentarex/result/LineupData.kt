/*
 * Holds the lineups of team A and team B; either side may be null.
 */
package com.rentarex.result

data class LineupData (

    var team_a: LineupTeam?,

    var team_b: LineupTeam?
)
