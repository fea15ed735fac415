package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface BindPhoneView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onBindPhoneSuccess()
    fun showError(code: String)
}
