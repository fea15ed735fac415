/*
 * Wraps a return code, error message and recommends data, each nullable.
 */
package com.rentarex.result

import java.io.Serializable

data class GetColumnRecommendsResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: GetColumnRecommendsData?
) : Serializable
