package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface TerminalAuthCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onAuthSuccess(authVersion: String, code: String, data: String)
    fun onAuthError(code: String)
}
