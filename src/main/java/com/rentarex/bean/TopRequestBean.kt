/*
 * Plain data holder pairing a user token and id with portalCode and sn.
 */
package com.rentarex.bean

data class TopRequestBean(
    var userToken: String,
    var userId: String,
    var portalCode: String,
    var sn: String
)
