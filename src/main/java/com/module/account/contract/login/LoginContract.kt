package com.module.account.contract.login

import com.rentarex.result.LoginResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface LoginContract {
    interface Presenter {
        fun onCreate()
        fun onDestroy()
        fun <T> bindLifecycle(): LifecycleTransformer<T>?
        fun bindEmail(email: String, pwd: String)
        fun sendEmailCode(email: String)
        fun verifyEmailCode(email: String, verifyCode: String)
        fun onLoginSuccessAgain(isSwitch: Boolean, data: LoginResult?)
    }

    interface BindEmailView {
        fun <T> bindLifecycle(): LifecycleTransformer<T>?
        fun showLoading()
        fun hideLoading()
        fun onEmailBound()
        fun onCodeSent()
        fun onGetCodeError(code: String)
        fun showPasswordView()
        fun showLoginDialog()
        fun onPasswordSet(password: String, isSaved: Boolean, result: LoginResult?)
    }
}
