package com.rentarex.view

import com.rentarex.result.GetShelveResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ShelveView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onShelveSuccess(result: GetShelveResult, position: Int)
    fun onShelveError(code: String, position: Int)
}
