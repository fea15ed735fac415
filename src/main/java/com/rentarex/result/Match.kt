package com.rentarex.result

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One game. gameTime is "yyyy-MM-dd HH:mm" (callers turn the server's UTC into local time);
 * gameStatus "0" not started, "1" on going, "2" ended.
 */
data class Match(
    var gameId: String = "",
    var matchId: String? = null,
    var matchName: String? = null,
    var matchAlias: String? = null,
    var matchLogo: String? = null,
    var gameTime: String = "",
    var gameStatus: String? = null,
    var score: String? = null,
    var team_a: Team,
    var team_b: Team,
    var channelInfoList: List<MatchChannel>? = null,
    var playBackUrl: String? = null
) : Serializable {
    var isSubscribed: Boolean = false
    var subscribed: Boolean
        get() = isSubscribed
        @JvmName("putSubscribed") set(value) { isSubscribed = value }
    var isInTenMinutes: Boolean = false

    val isGameOnGoing: Boolean get() = gameStatus == "1"
    val isGameEnd: Boolean get() = gameStatus == "2"
    fun isNotStarted(): Boolean = !isGameOnGoing && !isGameEnd

    val firstChannel: MatchChannel? get() = channelInfoList?.firstOrNull()
    fun findFirstChannel(): Boolean = firstChannel != null

    /** The game starts later than now. */
    fun compareToGameTime(): Boolean = startMillis() > System.currentTimeMillis()

    /** The game starts within the next ten minutes. */
    fun calcInTenMinutes(): Boolean {
        val left = startMillis() - System.currentTimeMillis()
        return left in 0..10 * 60 * 1000L
    }

    private fun startMillis(): Long = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(gameTime)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}
