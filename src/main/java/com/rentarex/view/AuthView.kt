package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface AuthView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onAuthSuccess(authVersion: String, ctk: String, authToken: String, authMode: Int)
    fun onAuthFailed(code: String)
}
