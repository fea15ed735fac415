/*
 * Holds user credentials plus sn, match and date; gameId defaults to null.
 */
package com.rentarex.bean

data class FootballMatchBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var sn: String,
    var match: String,
    var date: String,
    var gameId:String?=null
)
