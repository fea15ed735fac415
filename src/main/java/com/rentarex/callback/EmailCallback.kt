package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSendSuccess()
    fun onSendFailed(errCode: String)
}
