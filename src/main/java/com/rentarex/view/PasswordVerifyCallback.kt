package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface PasswordVerifyCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onStatusUpdated()
    fun onUpdateStatusError(code: String)
}
