/*
 * Pairs a return code and error text with optional ExchangeResultData, and implements
 * Serializable.
 */
package com.rentarex.result

import java.io.Serializable

data class ExchangeResult(
    var returnCode: String,
    var errorMessage: String,
    var data: ExchangeResultData?
) : Serializable
