/*
 * Holds a non-null return code, optional message and non-null ExchangeOrderInfo list.
 */
package com.rentarex.result

data class GetExchangeOrderInfoResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: List<ExchangeOrderInfo>
)
