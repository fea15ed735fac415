package com.module.account.contract

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailChangeContract {
    interface View {
        fun <T> bindLifecycle(): LifecycleTransformer<T>?
        fun showLoading()
        fun hideLoading()
        fun showSuccess()
        fun onCodeSent()
        fun onError(errCode: String)
    }
}
