package com.rentarex.bean

/**
 * 校验验证码
 */
data class CheckVerifiCodeBean(
    var phone: String,
    var areaCode: String,
    var verificationCode: String,
    var type: String,
    var userId: String?,
    var sn: String?,
    var userToken: String?,
    var password: String?
)
