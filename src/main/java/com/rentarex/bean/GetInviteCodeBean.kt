package com.rentarex.bean

import java.io.Serializable

data class GetInviteCodeBean(
    var userId: String,
    var userToken: String
) : Serializable
