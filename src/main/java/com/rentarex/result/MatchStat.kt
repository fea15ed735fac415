/*
 * Pairs two TeamStat values, team_a and team_b, into one statistics record.
 */
package com.rentarex.result

data class MatchStat(
        var team_a: TeamStat,
        var team_b: TeamStat
)
