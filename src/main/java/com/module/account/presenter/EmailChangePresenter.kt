/*
 * Runs an email change as one serial chain of requests, and also sends an email code on its own.
 * changeEmail stores the new email and code, then calls passwordPresenter.changePassword. Its
 * success arrives in showResult, which verifies the stored code with type "2". onEmailVerified
 * then binds the email. onEmailChanged updates the cached user, posts a refresh event and, for
 * account type "2" on matching models, saves the email as a device property. A failure at any step
 * hides loading and passes the error code to the view.
 */
package com.module.account.presenter

import com.module.event.RefreshUerInfoDisplayEvent
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceInfo
import com.module.account.contract.emailchange.EmailChangeActions
import com.module.account.contract.emailchange.EmailChangeView
import com.rentarex.callback.EmailCallback
import com.rentarex.view.ChangeBindEmailView
import com.rentarex.view.PasswordCallback
import com.rentarex.view.VerifyEmailCodeCallback
import com.rentarex.presenter.ChangeBindEmailPresenter
import com.rentarex.presenter.EmailSendPresenter
import com.rentarex.presenter.PasswordPresenter
import com.rentarex.presenter.VerifyEmailCodePresenter
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus

/**
 * 修改邮箱：
 * 该类的操作为串行，实际为：修改密码->邮箱验证码校验->绑定/修改邮箱
 *
 * @property view EmailChangeView?
 */
class EmailChangePresenter(private var view: EmailChangeView?) : EmailChangeActions,
    PasswordCallback,
    EmailCallback, VerifyEmailCodeCallback, ChangeBindEmailView {

    /**
     * The four models are created on first use, each with this presenter as its callback.
     */
    private val changeBindEmailPresenter by lazy { ChangeBindEmailPresenter(this) }
    private val emailSendPresenter by lazy { EmailSendPresenter(this) }
    private val verifyEmailCodePresenter by lazy { VerifyEmailCodePresenter(this) }
    private val passwordPresenter by lazy { PasswordPresenter(this) }
    /**
     * Kept between calls because the chain is asynchronous: changeEmail stores them and
     * onPasswordSuccess reads them. A second changeEmail before the chain ends overwrites them.
     */
    private var email = ""
    private var verifyCode = ""

    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T>? {
        return view?.bindLifecycle()
    }

    /**
     * All three transformer accessors go through bindLifecycle and throw when the view is null.
     */
    override val lifecycleTransformer: LifecycleTransformer<*> get() = bindLifecycle<Any>()!!

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    fun changeEmail(pwd: String, email: String, verifyCode: String) {
        // Loading stays shown through the whole chain; it is hidden only in onEmailChanged or a
        // failure callback.
        view?.showLoading()
        this.email = email
        this.verifyCode = verifyCode
        // The fields must be set before this call, because showResult reads them when the password
        // step answers.
        passwordPresenter.changePassword(pwd)
    }

    fun sendEmailCode(email: String) {
        view?.showLoading()
        // Type "2" matches the type used for verifying and binding in the chain.
        emailSendPresenter.sendCode(email, "2")
    }

    /**
     * 邮箱修改成功
     */
    override fun onEmailChanged(email: String) {
        view?.hideLoading()
        view?.showSuccess()

        // The cached user info is changed in place, if present, before the refresh event is
        // posted, so listeners read the new email.
        val result = UserSessionManager.getUserInfo()
        result?.email = email
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
        // 账号类型为"2"且机型匹配时，同步保存邮箱
        if (UserSessionManager.getAccountTypeCode() == "2") {
            if (ProductRegistry.getProductAdapter().isPrimaryModel() || ProductRegistry.getProductAdapter().isSecondaryModel()) {
                DeviceInfo.saveProperty(DeviceInfo.getUKeyName(), email)
            }
        }
    }

    /**
     * 修改邮箱失败，或修改密码失败
     */
    override fun showError(errCode: String) {
        view?.hideLoading()
        view?.onError(errCode)
    }

    /**
     * 修改密码成功，校验邮箱验证码
     */
    override fun showResult(result: BaseResult) {
        // The result itself isn't inspected: reaching here moves the chain on, using the stored
        // fields.
        verifyEmailCodePresenter.verifyEmailCode(
            email,
            "2",
            verifyCode
        )
    }

    /**
     * 验证码输入正确，绑定邮箱
     */
    override fun onEmailVerified(email: String, verifyCode: String) {
        // Uses the email and code handed back by the verifier rather than the stored fields.
        changeBindEmailPresenter.changeBindEmail(
            email,
            "2",
            verifyCode
        )
    }

    /**
     * 验证码输入错误
     */
    override fun onVerifyError(errCode: String) {
        // Ends the chain at the verify step; the stored fields are left as they are.
        view?.hideLoading()
        view?.onError(errCode)
    }

    /**
     * 验证码发送成功
     */
    override fun onSendSuccess() {
        // Only sendEmailCode's request leads here, because the chain itself never sends a code.
        view?.hideLoading()
        view?.onCodeSent()
    }

    /**
     * 验证码发送失败
     */
    override fun onSendFailed(errCode: String) {
        view?.hideLoading()
        view?.onError(errCode)
    }
}
