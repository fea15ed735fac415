package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface CheckVerifiCodeView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onVerifySuccess()
    fun showError(code: String)
}
