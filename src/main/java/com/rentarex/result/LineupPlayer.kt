/*
 * Describes one lineup player; only the icon is nullable, and the number is text.
 */
package com.rentarex.result

data class LineupPlayer (
    /**
     * 选手id
     */
    var playerId: Int,
    /**
     * 选手名字
     */
    var name: String,
    /**
     * 选手头像
     */
    var icon: String?,
    /**
     * 选手号码
     */
    var number: String
)
