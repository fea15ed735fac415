/*
 * Maps a reserve_match row keyed by gid. Because autoGen is false, the code must set gameId before
 * saving. homeTeam, visitTeam and channels have no @Column, so they live only in memory. The
 * ReserveTeam and ReserveChannel rows carry their own gid field.
 */
package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "reserve_match")
class ReserveMatch {

    @Column(name = "gid", isId = true, autoGen = false)
    var gameId = ""

    @Column(name = "game_time")
    var gameTime = ""

    @Column(name = "mid")
    var matchId = ""

    @Column(name = "match_name")
    var matchName = ""

    @Column(name = "match_alias")
    var matchAlias = ""

    var homeTeam: ReserveTeam? = null
    var visitTeam: ReserveTeam? = null
    /**
     * Starts as an empty list, not null.
     */
    var channels = ArrayList<ReserveChannel>()

    override fun toString(): String {
        return "ReserveMatch(" +
                "gameId='$gameId', " +
                "gameTime='$gameTime', " +
                "matchId='$matchId', " +
                "matchName='$matchName'," +
                "matchAlias='$matchAlias', " +
                "homeTeam=$homeTeam, " +
                "visitTeam=$visitTeam, " +
                "channels=$channels)"
    }

}
