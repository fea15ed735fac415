package com.rentarex.callback

import com.rentarex.result.GetExchangeOrderInfoResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ExchangeOrderInfoCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showExchangeOrderInfo(result: GetExchangeOrderInfoResult)
    fun showError(code: String)
}
