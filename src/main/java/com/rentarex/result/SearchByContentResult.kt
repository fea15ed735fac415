package com.rentarex.result

import java.io.Serializable

/**
 * 根据检索内容搜索 模型
 */
data class SearchByContentResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: SearchByContentResultData
) : Serializable
