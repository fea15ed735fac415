/*
 * Holds one exchange order record, where every field except id is a non-null String.
 */
package com.rentarex.result

data class ExchangeOrderInfo(
    var id: Int,
    var exchangeCode: String,
    var productName: String,
    var userId: String,
    var usingTime: String,
    var createTime: String,
    var updateTime: String
)
