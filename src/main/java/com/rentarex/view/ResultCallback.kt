package com.rentarex.view

import com.rentarex.result.GetAuthInfoResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ResultCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showAuthInfo(result: GetAuthInfoResult)
    fun showErrorCode(code: String)
}
