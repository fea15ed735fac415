/*
 * Groups a user token, several identifiers, a content id and start, end and row counts into one
 * serializable value.
 */
package com.rentarex.bean

import java.io.Serializable

data class SearchByContentBean(
    var userToken: String,
    var userId: String,
    var sn: String,
    var portalCode: String,
    var type: String,
    var contentId: String,
    var start: Int,
    var end: Int,
    var rows: Int
) : Serializable
