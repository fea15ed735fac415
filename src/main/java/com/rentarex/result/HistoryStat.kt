/*
 * Stores five non-null String fields: two team names, game time, league and score, with no
 * parsing.
 */
package com.rentarex.result

data class HistoryStat (
    var team_a_name: String,
    var team_b_name: String,
    var gameTime: String,
    var league: String,
    var score: String
)
