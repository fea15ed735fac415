/*
 * Requires sn; token and user id are nullable, unlike the other beans.
 */
package com.rentarex.bean

data class GetAreaCodeBean(
    var sn: String,
    var userToken: String?,
    var userId: String?
)
