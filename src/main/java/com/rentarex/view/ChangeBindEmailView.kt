package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface ChangeBindEmailView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onEmailChanged(email: String)
    fun showError(code: String)
}
