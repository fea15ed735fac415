package com.rentarex.bean

/**
 * 绑定手机
 * @param sn 设备sn
 * */
data class BindPhoneBean(
    var phone: String,
    var areaCode: String,
    var verificationCode: String,
    var pwd: String?,
    var userId: String,
    var userToken: String,
    var sn: String
)
