package com.rentarex.result

import java.io.Serializable

/**
 * 搜索 分区搜索回调模型
 *
 * @property data 数据
 */
data class SearchByNameResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: SearchByNameResultData?
) : Serializable
