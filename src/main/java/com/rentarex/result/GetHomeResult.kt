/*
 * Wraps a home response: a return code plus an optional error message and optional data.
 */
package com.rentarex.result

data class GetHomeResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: GetHomeData?
)
