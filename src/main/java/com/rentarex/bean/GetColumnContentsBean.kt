package com.rentarex.bean

import java.io.Serializable

data class GetColumnContentsBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var columnId: Int?,
    var columnType: String?,
    var page: Int,
    var pageCount: Int?,
    var pageSize: Int?,
    var keyword: String?
) : Serializable
