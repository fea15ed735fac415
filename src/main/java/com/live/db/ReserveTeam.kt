/*
 * Maps a reserve_team row holding a team id, name, alias and logo under a gid, with id as the
 * primary key and empty-string defaults.
 */
package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "reserve_team")
class ReserveTeam {

    @Column(name = "id", isId = true)
    var id: Long = 0

    @Column(name = "gid")
    var gid = ""

    @Column(name = "t_id")
    var teamId = ""

    @Column(name = "t_name")
    var name = ""

    @Column(name = "t_alias")
    var alias = ""

    @Column(name = "t_logo")
    var logo = ""

    override fun toString(): String {
        return "ReserveTeam(id=$id, gid='$gid', teamId='$teamId', name='$name', alias='$alias', logo='$logo')"
    }

}
