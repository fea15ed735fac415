package com.rentarex.result

/**
 * 验证邮箱回调 模型
 */
data class SendEmailResult(
    var returnCode: String?,
    var errorMessage: String?
)
