package com.rentarex.bean

import java.io.Serializable

data class GetShelveBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var start: Int,
    var columnType: String,
    var count: Int,
    var sort: Int,
    var filter: Int?,
    var flag: Int
) : Serializable
