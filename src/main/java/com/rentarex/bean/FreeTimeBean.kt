/*
 * Plain data holder for user token, user id and portal code.
 */
package com.rentarex.bean

data class FreeTimeBean(
    var userToken: String,
    var userId: String,
    var portalCode: String
)
