package com.rentarex.callback

import com.rentarex.result.GetQrTokenResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface QrTokenCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showQrToken(result: GetQrTokenResult)
    fun showError(code: String)
}
