/*
 * Plain data holder grouping password, type and thridPartName with the user token, userId and sn.
 */
package com.rentarex.bean

data class UnBindBean(
    var password: String,
    var type: String,
    var thridPartName: String,
    var userToken: String,
    var userId: String,
    var sn: String
)
