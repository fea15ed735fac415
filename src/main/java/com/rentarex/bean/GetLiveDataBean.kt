package com.rentarex.bean

import java.io.Serializable

data class GetLiveDataBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var live: Int,
    var dataVersion: String,
    var pageSize: Int,
    var page: Int,
    var expireTimeStr: String
) : Serializable
