package com.rentarex.bean

import java.io.Serializable

data class GetExchangeOrderInfoBean(
    var userId: String,
    var userToken: String
) : Serializable
