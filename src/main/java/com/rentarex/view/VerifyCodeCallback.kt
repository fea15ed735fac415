package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface VerifyCodeCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onVerifyCodeSent()
    fun onVerifyCodeError(code: String)
}
