package com.rentarex.bean

import java.io.Serializable

data class GetAuthInfoBean(
    var userToken: String,
    var userId: String,
    var type: String,
    var portalCode: String,
    var lang: String
) : Serializable
