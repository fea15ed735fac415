/*
 * Bundles an email verification request; all six fields are required non-null strings.
 */
package com.rentarex.bean

data class VerifyEmailCodeBean(
    var type:String,
    var email:String,
    var verifyCode:String,
    var userToken:String,
    var userId:String,
    var sn:String
)
