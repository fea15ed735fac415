/*
 * Carries the Match entries of a football response under teamList, which cannot be null.
 */
package com.rentarex.result

data class FootballMatchData(
    var teamList:  List<Match>
)
