package com.rentarex.bean

/**
 * 更改绑定邮箱
 * @param sn 设备sn
 */
data class ChangeBindEmailBean(
    var email: String,
    var type: String,
    var verifyCode: String,
    var userToken: String,
    var userId: String,
    var sn: String
)
