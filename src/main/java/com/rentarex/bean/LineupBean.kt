/*
 * A data class grouping five mutable strings: user token, user id, portal code, sn and game id.
 */
package com.rentarex.bean

data class LineupBean (var userToken:String,var userId:String,var portalCode:String,var sn:String,var gameId:String)
