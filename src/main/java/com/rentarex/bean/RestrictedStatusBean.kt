package com.rentarex.bean

import java.io.Serializable

data class RestrictedStatusBean(
    var userToken: String,
    var userId: String,
    var status: String
) : Serializable
