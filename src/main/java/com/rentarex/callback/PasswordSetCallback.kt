package com.rentarex.callback

import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of PasswordSetPresenter. */
interface PasswordSetCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSetSuccess(result: BaseResult)
    fun onSetError(errCode: String)
}
