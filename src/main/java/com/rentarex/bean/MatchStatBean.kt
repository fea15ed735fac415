/*
 * Groups six mutable non-null strings; data-class equality, hashing and copy cover all six.
 */
package com.rentarex.bean

data class MatchStatBean(
        var userToken: String,
        var userId: String,
        var portalCode: String,
        var gameId: String,
        var teamAName: String,
        var teamBName: String
)
