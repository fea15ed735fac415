package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface PasswordResetView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onResetSuccess()
    fun onResetFailed(code: String)
}
