/*
 * Maps a reserve_channel row that ties a channel code and name to a gid, with an id primary key
 * and empty-string defaults.
 */
package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "reserve_channel")
class ReserveChannel {

    @Column(name = "id", isId = true)
    var id: Long = 0

    @Column(name = "gid")
    var gid = ""

    @Column(name = "c_code")
    var code = ""

    @Column(name = "c_name")
    var name = ""

    override fun toString(): String {
        return "ReserveChannel(id='$id', gid='$gid', code='$code', name='$name')"
    }
}
