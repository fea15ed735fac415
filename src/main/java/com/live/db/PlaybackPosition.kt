/*
 * Maps a PlaybackPositionModel row that pairs a code, its primary key, with a position kept as a
 * string, empty by default.
 */
package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

@Table(name = "PlaybackPositionModel")
class PlaybackPosition {

    constructor()

    constructor(code: String, position: String) {
        this.code = code
        this.position = position
    }

    @Column(name = "code", isId = true)
    var code: String? = null

    @Column(name = "position")
    var position: String = ""

    override fun toString(): String {
        return "PlaybackPositionModel(code=$code, position='$position')"
    }
}
