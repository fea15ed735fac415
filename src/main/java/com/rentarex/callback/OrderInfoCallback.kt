package com.rentarex.callback

import com.rentarex.result.GetOrderInfoResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface OrderInfoCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showOrderInfo(result: GetOrderInfoResult)
    fun showError(code: String)
}
