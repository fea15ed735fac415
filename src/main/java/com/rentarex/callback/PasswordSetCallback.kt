package com.rentarex.callback

import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PasswordSetCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSetSuccess(baseResult: BaseResult)
    fun onSetError(errCode: String)
}
