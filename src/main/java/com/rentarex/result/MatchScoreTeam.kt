package com.rentarex.result

//积分榜
data class MatchScoreTeam(
        var teamName: String,
        var logo: String,
        var gameCount: String,
        var winCount: String,
        var drawCount: String,
        var lossCount: String,
        var goalCount: String,
        var concedeCount: String,
        var goalDifference: String,
        var point: String,
        var isLight: String
)
