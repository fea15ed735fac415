package com.rentarex.view

import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface AllowLoginView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showResult(result: BaseResult)
    fun showError(code: String)
}
