package com.module.mvp.contract.account

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailVerifyContract {
    interface IView {
        fun <T> bindLifecycle(): LifecycleTransformer<T>?
        fun showLoading()
        fun hideLoading()
        fun onPasswordReset()
        fun showPasswordSetView()
        fun onCodeSent()
        fun showError(errCode: String)
    }
}
