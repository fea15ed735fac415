/*
 * Order response with a nullable, mutable OrderInfo list and a required Int totalSize.
 */
package com.rentarex.result

data class GetOrderInfoResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: MutableList<OrderInfo>?,
        var totalSize: Int
)
