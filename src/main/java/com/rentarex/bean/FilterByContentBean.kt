package com.rentarex.bean

import java.io.Serializable

data class FilterByContentBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var category: String?,
    var format: String?,
    var language: String?,
    var region: String?,
    var header: Int,
    var lang: String,
    var dateHeader: Int,
    var pageNo: Int
) : Serializable
