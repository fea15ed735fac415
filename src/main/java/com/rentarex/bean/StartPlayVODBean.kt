package com.rentarex.bean

import java.io.Serializable

data class StartPlayVODBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var playType: Int,
    var contentId: String,
    var playAuthToken: String?,
    var type: String,
    var drm: Int,
    var videoType: String?,
    var bitrates: IntArray?
) : Serializable
