package com.rentarex.bean

import java.io.Serializable

data class GetSubscribeBean(
    var userToken: String,
    var userId: String,
    var org: String?
) : Serializable
