package com.rentarex.result

import java.io.Serializable

/** A channel that carries a game, with the EPG programme name the game has there. */
data class MatchChannel(var channelCode: String = "", var epgName: String? = null, var channelName: String? = null) : Serializable
