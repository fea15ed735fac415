/*
 * Wraps a column-contents response: status code, error text, total count as a String, and an
 * optional data payload.
 */
package com.rentarex.result

import java.io.Serializable

data class GetColumnContentsResult(
    /**
     *  访问状态码
     */
    var returnCode: String,
    /**
     *  返回的错误理由描述
     */
    var errorMessage: String,
    /**
     * 数据总数
     */
    var totalSize: String,

    var data: GetColumnContentsResultData?
) : Serializable
