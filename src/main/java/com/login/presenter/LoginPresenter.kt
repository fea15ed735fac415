/*
 * Connects the login screen's contract view to the rentarex LoginPresenter, registering itself as
 * that task's result view. login() records the account type and user name and starts the task; its
 * success callbacks cache the user name under a phone or email key and then forward the result to
 * the view. Failures go straight to the view as a message and write nothing to the cache.
 */
package com.login.presenter

import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.login.contract.LoginContract
import com.module.app.AppStartup
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.result.LoginResult
import com.rentarex.view.LoginView
import com.trello.rxlifecycle3.LifecycleTransformer

class LoginPresenter(private var view: LoginContract.LoginView) : LoginContract.LoginPresenter, LoginView {
    /**
     * A new task replaces this one on each login() call.
     */
    private var loginTask: com.rentarex.presenter.LoginPresenter? =null
    private var userName: String? = null
    private var accountType: String? = null
    override fun onStart() {

    }

    override fun onStop3() {
    }

    /**
     * Each read calls bindLifecycle again, tying the login task's streams to the view's lifecycle.
     */
    override val lifecycle: LifecycleTransformer<*>
        get() = view.bindLifecycle<Any>()

    override fun login(accountType: String, userName: String, password: String,
                       phoneNationCode: String?, phoneOrEmail: String?, nationCodeParams: String?) {
        loginTask = com.rentarex.presenter.LoginPresenter(this)
        // These values are stored before the task starts, so saveAccount in the success callbacks
        // uses this attempt's values.
        this.userName = userName
        this.accountType = accountType
        loginTask?.loginWithCompose(accountType, userName, password, "1",phoneNationCode, phoneOrEmail, nationCodeParams)
    }

    /**
     * Convenience overload that passes null for phoneOrEmail and nationCodeParams.
     */
    fun login(type: String, loginId: String, pwd: String, phoneNationCode: String? = null) =
        login(type, loginId, pwd, phoneNationCode, null, null)

    override fun onLoginSuccess(isPasswordLogin: Boolean) = onLoginResult(isPasswordLogin, null)

    override fun onLoginSuccess(isPasswordLogin: Boolean, result: LoginResult) = onLoginResult(isPasswordLogin, result)

    /**
     * The account is cached before the view is told, and the first argument reaches the view
     * unchanged.
     */
    private fun onLoginResult(mRetryTime: Boolean, loginResult: LoginResult?) {
        saveAccount()
        view.onLoginResult(mRetryTime, loginResult)
    }

    /**
     * Type "3" stores the user name under user_account_PHONE and blanks user_account_EMAIL; types
     * "1", "2" and "6" do the opposite; any other type writes nothing. The name first goes through
     * StringCipherHelper.applyCipher with the product app id.
     */
    fun saveAccount() {
        if (accountType == "3") {
         CacheUtils.instance.putValue(AppStartup.context(), "user_account_PHONE", StringCipherHelper.applyCipher(userName, ProductRegistry.instance.productAdapter.getAppId()))
            CacheUtils.instance.putValue(AppStartup.context(), "user_account_EMAIL","")
        }
        if (accountType == "2" || accountType == "1" || accountType == "6") {
            CacheUtils.instance.putValue(AppStartup.context(), "user_account_EMAIL", StringCipherHelper.applyCipher(userName, ProductRegistry.instance.productAdapter.getAppId()))
            CacheUtils.instance.putValue(AppStartup.context(), "user_account_PHONE","")
        }
    }

    override fun onLoginFailed(mRetryTime: Boolean, errCode: String?) {
        // A null error code reaches the view as an empty string.
        view.showLoginMessage(mRetryTime, errCode ?: "")
    }

    override fun onLoginSuccessWithTip(password: String, keepLoggedIn: Boolean, loginResult: LoginResult) {
        view.hideProgress()
        // Saving and the final result only happen if the view invokes this block.
        view.handleLoginResult(password, keepLoggedIn, loginResult) {
            onLoginResult(keepLoggedIn, loginResult)
        }
    }
}
