package com.rentarex.view

import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PasswordCallback {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showResult(result: BaseResult)
    fun showError(code: String)
}
