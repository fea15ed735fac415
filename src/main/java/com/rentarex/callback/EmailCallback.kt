package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of EmailSendPresenter (an e-mail verification code sent). */
interface EmailCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSendSuccess()
    fun onSendFailed(errCode: String)
}
