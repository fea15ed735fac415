/*
 * Describes one team's lineup: formation text and a separate goalkeeper.
 */
package com.rentarex.result

/**
 * The other players are held as a list of lists.
 */
data class LineupTeam (
    /**
     * 球队id
     */
    var teamId: Int,
    /**
     * 阵型
     */
    var squad: String,
    /**
     * 门将
     */
    var goalkeeper: LineupPlayer,
    /**
     * 球员
     */
    var playerList: ArrayList<ArrayList<LineupPlayer>>
)
