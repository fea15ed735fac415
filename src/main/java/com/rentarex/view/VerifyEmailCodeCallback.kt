package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface VerifyEmailCodeCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onEmailVerified(email: String, verifyCode: String)
    fun onVerifyError(code: String)
}
