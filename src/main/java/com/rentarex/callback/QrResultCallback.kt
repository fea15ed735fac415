package com.rentarex.callback

import com.rentarex.result.GetQrResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface QrResultCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showQrResult(result: GetQrResult)
    fun showQrStatus(code: String)
}
