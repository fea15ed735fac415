/*
 * Groups a user's token and id with portal and game identifiers; not Serializable.
 */
package com.rentarex.bean

data class MatchEventBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var gameId: String
)
