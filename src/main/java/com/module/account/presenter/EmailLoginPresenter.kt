/*
 * Runs the email binding flow for a login screen by handing each request to one of four API
 * presenters and receiving their results through the callback interfaces it implements. Requests
 * show the view's loading indicator, and most results hide it and report to the view, which may be
 * null. Usually sendEmailCode is followed by verifyEmailCode, and onEmailVerified then either asks
 * the view for a password or binds at once. A successful bind updates the shared session objects
 * and may log in with the new password, and the login outcome is posted over EventBus.
 */
package com.module.account.presenter

import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.module.app.AppStartup
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.account.contract.login.LoginContract
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.BindEmailPresenter
import com.rentarex.presenter.LoginPresenter
import com.rentarex.presenter.SendEmailCodePresenter
import com.rentarex.presenter.VerifyEmailCodePresenter
import com.rentarex.result.LoginResult
import com.rentarex.view.BindEmailView
import com.rentarex.view.LoginView
import com.rentarex.view.SendEmailCodeView
import com.rentarex.view.VerifyEmailCodeCallback
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus

class EmailLoginPresenter(private val view: LoginContract.BindEmailView?) :
        LoginContract.Presenter,
        LoginView, SendEmailCodeView, VerifyEmailCodeCallback, BindEmailView {
    /**
     * Each API presenter is built on first use with this object as its callback, so its results
     * arrive in the overrides below.
     */
    private val pwdApi: LoginPresenter by lazy { LoginPresenter(this) }
    private val phoneApi: SendEmailCodePresenter by lazy { SendEmailCodePresenter(this) }
    private val verifyApi: VerifyEmailCodePresenter by lazy { VerifyEmailCodePresenter(this) }
    private val accountApi: BindEmailPresenter by lazy { BindEmailPresenter(this) }
    override fun onCreate() {}
    override fun onDestroy() {}

    /**
     * Yields null when view is null, and the three overrides below apply !! to this result and
     * throw in that case.
     */
    override fun <T> bindLifecycle(): LifecycleTransformer<T>? {
        return view?.bindLifecycle()
    }

    override val lifecycle: LifecycleTransformer<*> get() = bindLifecycle<Any>()!!

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    override fun bindEmail(email: String, pwd: String) {
        view?.showLoading()
        accountApi.bindEmail(email, "1", pwd)
    }

    override fun sendEmailCode(email: String) {
        view?.showLoading()
        phoneApi.sendEmailCode(email, "1")
    }

    override fun verifyEmailCode(email: String, verifyCode: String) {
        view?.showLoading()
        verifyApi.verifyEmailCode(email, "1", verifyCode)
    }

    fun setPassword(pwd: String) {
        view?.showLoading()
        // Uses the user id held in UserSessionManager at call time, and the result comes back
        // through the onLogin callbacks below.
        pwdApi.login("1", UserSessionManager.userId, pwd, "1", null, null, null)
    }

    override fun onBindEmailSuccess (password: String, email: String) {
        view?.hideLoading()
        view?.onEmailBound()
        // This is the same test as in onEmailVerified: with the backup serial in use and no
        // password on record, the bind also sets hasPwd and logs in with the password.
        if (DeviceSerial.useBackupSerial() && UserSessionManager.userInfo?.hasPwd != "1") {
            if (UserSessionManager.isPersonalIdentity) {
                UserSessionManager.userInfo?.userIdentity = "2"
            }
            AuthSession.authInfo?.data?.bindMail = "1"
            UserSessionManager.userInfo?.bindMail = "1"
            UserSessionManager.userInfo?.email = email
            UserSessionManager.userInfo?.hasPwd = "1"
            EventBus.getDefault().post(RefreshUerInfoDisplayEvent(false))
            // Runs after hasPwd becomes "1", so a later onEmailVerified goes straight to
            // bindEmail.
            setPassword(password)
            // Keeps the email, ciphered with the app id, as the cached account and empties the
            // cached phone.
            CacheUtils.putValue(AppStartup.getAppContext(), "user_account_EMAIL",StringCipherHelper.applyCipher(email, ProductRegistry.productAdapter.getAppId()))
            CacheUtils.putValue(AppStartup.getAppContext(), "user_account_PHONE", "")
        } else {
            AuthSession.authInfo?.data?.bindMail = "1"
            UserSessionManager.userInfo?.bindMail = "1"
            UserSessionManager.userInfo?.email = email
            EventBus.getDefault().post(RefreshUerInfoDisplayEvent(false))
        }
    }

    override fun onSendCodeFailed(errCode: String) {
        view?.hideLoading()
        view?.onGetCodeError(errCode)
    }

    override fun onSendCodeSuccess() {
        view?.hideLoading()
        view?.onCodeSent()
    }

    override fun onVerifyError(errCode: String) {
        view?.hideLoading()
        view?.onGetCodeError(errCode)
    }

    override fun onEmailVerified(email: String, verifyCode: String) {
        view?.hideLoading()
        if (DeviceSerial.useBackupSerial() && UserSessionManager.userInfo?.hasPwd != "1") {
            // No bind happens here; binding waits for a later bindEmail call carrying the
            // password.
            view?.showPasswordView()
        } else {
            // Binds with an empty password when the password step is not required.
            bindEmail(email, "")
        }
    }

    override fun onLoginSuccess(isPasswordLogin: Boolean) = onLoginSucceeded(null)

    override fun onLoginSuccess(isSwitch: Boolean, data: LoginResult) = onLoginSucceeded(data)

    /**
     * Both onLoginSuccess overloads and onLoginSuccessAgain end here, and data is null for the
     * overload without a result.
     */
    private fun onLoginSucceeded(data: LoginResult?) {
        view?.hideLoading()
        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true, true, data))
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent(false))
    }

    override fun onLoginFailed(isSwitch: Boolean, errCode: String?) {
        view?.hideLoading()
        view?.showLoginDialog()
    }

    override fun onLoginSuccessWithTip(pwd: String, isSwitch: Boolean, data: LoginResult) {
        // Passes the result to the view without hiding the loading indicator or posting events.
        view?.onPasswordSet(pwd, isSwitch, data)
    }

    override fun onLoginSuccessAgain(isSwitch: Boolean, data: LoginResult?) {
        onLoginSucceeded(data)
    }

    override fun showError(errCode: String) {
        view?.hideLoading()
        view?.onGetCodeError(errCode)
    }

}
