package com.rentarex.bean

/**
 * Every field is required and non-null; equality and hashCode compare all five fields.
 */
data class SendEmailVerifyCodeBean(
    //	邮箱
    var email: String,
    //	邮件类型
    var type:String,
    //	用户TOKEN
    var userToken:String,
    //	用户ID
    var userId:String,
    //	手机序列号
    var sn:String
)
