package com.rentarex.contract

import com.rentarex.result.ActiveResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ActiveView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onActiveResult(result: ActiveResult)
    fun onAuthError(code: String)
}
