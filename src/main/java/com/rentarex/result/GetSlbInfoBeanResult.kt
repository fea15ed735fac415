package com.rentarex.result

import java.io.Serializable

/**
 * SLB返回协议
 */
data class GetSlbInfoBeanResult(var returnCode: String,
                                var errorMessage: String?,
                                var data: GetSlbInfoBeanResultData?) : Serializable
