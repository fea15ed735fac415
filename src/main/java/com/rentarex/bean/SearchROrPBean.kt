/*
 * Holds a search value with nullable type, page number and page size; unlike its neighbours, it is
 * not Serializable.
 */
package com.rentarex.bean

data class SearchROrPBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var value: String,
    var type: String?,
    var pageNum: Int?,
    var pageSize: Int?
)
