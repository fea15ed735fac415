package com.rentarex.bean

import java.io.Serializable

data class GetItemDataBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var contentId: String,
    var type: String,
    var extra: String?,
    var lang: String,
    var macAddr: String
) : Serializable
