package com.rentarex.view

import com.rentarex.result.ExchangeResult

interface ExchangeCallback {
    fun onExchangeSuccess(result: ExchangeResult)
    fun onExchangeFailed(code: String)
}
