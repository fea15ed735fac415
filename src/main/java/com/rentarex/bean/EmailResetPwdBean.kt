/*
 * Holds seven non-null strings, including password and verifyCode, as a plain mutable data class.
 */
package com.rentarex.bean

data class EmailResetPwdBean(
        var type: String,
        var email: String,
        var password: String,
        var verifyCode: String,
        var userToken: String,
        var userId: String,
        var sn: String
)
