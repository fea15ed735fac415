package com.module.account.contract.emailcode

import com.trello.rxlifecycle3.LifecycleTransformer

interface ResetPasswordView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun showPasswordResetTip()
    fun onSendEmailFailed(errCode: String)
}
