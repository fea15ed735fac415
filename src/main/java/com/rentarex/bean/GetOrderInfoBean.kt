package com.rentarex.bean

import java.io.Serializable

data class GetOrderInfoBean(
    var userToken: String,
    var userId: String
) : Serializable
