/*
 * Mutable serializable holder of search parameters; each string starts empty and each flag starts
 * false.
 */
package com.live.channel.impl.presenter

import java.io.Serializable

class SearchParams : Serializable {
    var keyword = ""
    var channelCode = ""
    var gameId = ""
    var matchId = ""
    var roomId = ""
    var userId = ""
    var token = ""
    var started = false
    var finished = false
    var paused = false
    var cancelled = false
}
