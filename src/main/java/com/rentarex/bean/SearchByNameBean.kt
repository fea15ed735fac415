/*
 * Holds a name search whose column, page size, page number and filter may be null, while the
 * token, ids, value and type are required.
 */
package com.rentarex.bean

import java.io.Serializable

data class SearchByNameBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var columnId: String?,
    var value: String,
    var type: String,
    var pageSize: Int?,
    var pageNum: Int?,
    var filter: String?
) : Serializable
