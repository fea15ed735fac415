/*
 * Holds a return code, a nullable error message and a nullable SubscribeListData payload.
 */
package com.rentarex.result

data class GetSubscribeResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: SubscribeListData?
)
