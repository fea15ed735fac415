package com.rentarex.view

import com.rentarex.result.UnBindEmailResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface UnbindEmailCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onUnbindEmailResult(result: UnBindEmailResult)
    fun onUnbindEmailError(code: String)
}
