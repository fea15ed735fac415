package com.rentarex.bean

import java.io.Serializable

data class StartPlayBTVBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var type: String,
    var session: Int,
    var channelCode: String,
    var contentId: String
) : Serializable
