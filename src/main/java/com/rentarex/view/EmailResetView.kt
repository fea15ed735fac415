package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailResetView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onEmailSent()
    fun onEmailSendFailed(code: String)
}
