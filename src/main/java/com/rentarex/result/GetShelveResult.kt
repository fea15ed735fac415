package com.rentarex.result

import java.io.Serializable

/**
 * 返回结构
 */
data class GetShelveResult(var returnCode: String,
                           var errorMessage: String?,
                           var data: GetShelveData) : Serializable
