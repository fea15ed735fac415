package com.rentarex.result

/**
 * 根据检索内容搜索模型
 *
 * @property returnCode 结果
 */
data class SearchROrPResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: SearchROrPData?
)
