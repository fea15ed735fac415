/*
 * Plain data holder carrying a user token and id with both password and newPwd.
 */
package com.rentarex.bean

data class UpdatePwdBean(
    var userToken: String,
    var userId: String,
    var password: String,
    var newPwd: String
    )
