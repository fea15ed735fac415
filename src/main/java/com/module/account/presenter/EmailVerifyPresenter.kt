/*
 * Drives password reset by email in steps that the view calls separately. sendBindCode sends a
 * code, verifyEmailCode checks it, and verifyEmail resets the password with the email, new
 * password and code. Each step goes to its own lazily built model, which calls back through the
 * interfaces this class implements. On success, loading is hidden and the view moves on (code
 * sent, password form, reset done); on any failure, loading is hidden and the error code is shown.
 */
package com.module.account.presenter

import com.module.account.contract.emailverify.EmailVerifyActions
import com.module.account.contract.emailverify.EmailVerifyView
import com.rentarex.callback.EmailCallback
import com.rentarex.view.PasswordResetView
import com.rentarex.view.VerifyEmailCodeCallback
import com.rentarex.presenter.EmailSendPresenter
import com.rentarex.presenter.PasswordResetPresenter
import com.rentarex.presenter.VerifyEmailCodePresenter
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 密码重置的Presenter
 *
 * @property view EmailVerifyView? 密码重置的View
 */
class EmailVerifyPresenter(private var view: EmailVerifyView?) : EmailVerifyActions,
    EmailCallback, VerifyEmailCodeCallback, PasswordResetView {
    /**
     * verifyModel does the reset, bindModel sends codes and codeModel checks them.
     */
    private val verifyModel by lazy { PasswordResetPresenter(this) }
    private val bindModel by lazy { EmailSendPresenter(this) }
    private val codeModel by lazy { VerifyEmailCodePresenter(this) }


    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T>? {
        return view?.bindLifecycle()
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    /**
     * Both accessors throw when view is null.
     */
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    fun verifyEmail(email: String, password: String, verifyCode: String) {
        // The result arrives in onResetSuccess or onResetFailed.
        verifyModel.resetPassword(email, password, verifyCode)
    }

    fun sendBindCode(email: String) {
        view?.showLoading()
        // Type code "3" is shared with verifyEmailCode and passed unchanged.
        bindModel.sendCode(email, "3")
    }

    fun verifyEmailCode(email: String, verifyCode: String) {
        view?.showLoading()
        // On success only showPasswordSetView is called; the verified email and code aren't kept
        // here, so the caller must pass them again to verifyEmail.
        codeModel.verifyEmailCode(email, "3", verifyCode)
    }

    /**
     * 密码重置成功
     */
    override fun onResetSuccess() {
        view?.hideLoading()
        view?.onPasswordReset()
    }

    /**
     * 验证码校验失败
     */
    override fun onVerifyError(errCode: String) {
        view?.hideLoading()
        view?.showError(errCode)
    }

    /**
     * 验证码校验成功
     */
    override fun onEmailVerified(email: String, verifyCode: String) {
        view?.hideLoading()
        view?.showPasswordSetView()
    }

    /**
     * 密码重置失败
     */
    override fun onResetFailed(errCode: String) {
        view?.hideLoading()
        view?.showError(errCode)
    }

    /**
     * 邮箱发送成功
     */
    override fun onSendSuccess() {
        view?.hideLoading()
        view?.onCodeSent()
    }

    /**
     * 邮箱发送失败
     */
    override fun onSendFailed(errCode: String) {
        view?.hideLoading()
        view?.showError(errCode)
    }
}
