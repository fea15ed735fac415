/*
 * Holds user credentials, a required columnId, and nullable channel, paging and version fields
 * that have no defaults.
 */
package com.rentarex.bean

import java.io.Serializable

data class GetAllbackProgramBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var columnId: Int,
    var channelCode:String?,
    var pageSize :Int?,
    var pageNum :Int?,
    var version :String?
    ):Serializable
