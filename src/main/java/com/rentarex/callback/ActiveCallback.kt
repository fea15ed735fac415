package com.rentarex.callback

import com.rentarex.result.ActiveResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ActiveCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onActiveSuccess(activeResult: ActiveResult)
    fun onActiveFail(errCode: String)
}
