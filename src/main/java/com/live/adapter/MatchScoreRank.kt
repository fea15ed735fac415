/*
 * Bundles one ranking entry: a type, an index, a group name, and nullable team-score and play-off
 * parts.
 */
package com.live.adapter

import com.rentarex.result.MatchScoreTeam

data class MatchScoreRank(
    val type: Int,
    val index: Int,
    val groupName: String,
    val scoreTeam: MatchScoreTeam?,
    val promotion: PlayOffInfo?
)
