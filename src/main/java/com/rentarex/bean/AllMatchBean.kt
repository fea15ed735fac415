package com.rentarex.bean

import java.io.Serializable

data class AllMatchBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var sn: String,
    var match: String,
    var gameId: String,
    var offset: Int
) : Serializable
