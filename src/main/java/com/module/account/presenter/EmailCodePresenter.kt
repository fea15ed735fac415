/*
 * Sends a password-reset email and hands the outcome back to the reset view. sendCode passes the
 * address to a lazily built model, whose onEmailSent and onEmailSendFailed map straight to the
 * view's tip and error calls.
 */
package com.module.account.presenter

import com.module.account.contract.emailcode.ResetPasswordBasePresenter
import com.module.account.contract.emailcode.ResetPasswordView
import com.rentarex.view.EmailResetView
import com.rentarex.presenter.EmailResetPresenter
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 发送密码重置邮件的Presenter
 *
 * @property view ResetPasswordView 密码重置的view
 */
class EmailCodePresenter(private val view: ResetPasswordView) :
    ResetPasswordBasePresenter, EmailResetView {
    private val requestModel by lazy { EmailResetPresenter(this) }

    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun onEmailSent() {
        view.showPasswordResetTip()
    }

    override fun onEmailSendFailed(errCode: String) {
        view.onSendEmailFailed(errCode)
    }

    /**
     * view is non-null here, so no !! is needed.
     */
    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return view.bindLifecycle()
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()

    override fun sendCode(email: String) {
        requestModel.sendResetEmail(email)
    }
}
