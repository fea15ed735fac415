/*
 * Carries email, type, pwd, user token, user id and sn as non-null strings.
 */
package com.rentarex.bean

data class BindEmailBean(
    var email: String,
    var type: String,
    var pwd: String,
    var userToken: String,
    var userId: String,
    var sn: String
)
