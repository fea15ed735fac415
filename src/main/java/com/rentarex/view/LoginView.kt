package com.rentarex.view

import com.rentarex.result.LoginResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface LoginView {
    val lifecycle: LifecycleTransformer<*>
    fun onLoginSuccess(isPasswordLogin: Boolean)
    fun onLoginSuccess(isPasswordLogin: Boolean, result: LoginResult)
    fun onLoginSuccessWithTip(password: String, isPasswordLogin: Boolean, result: LoginResult)
    fun onLoginFailed(isPasswordLogin: Boolean, errorCode: String?)
}
