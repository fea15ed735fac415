package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface BindEmailView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onBindEmailSuccess(pwd: String, email: String)
    fun showError(code: String)
}
