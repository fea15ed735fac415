package com.module.account.contract.emailcode

import com.trello.rxlifecycle3.LifecycleTransformer

interface ResetPasswordBasePresenter {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun sendCode(email: String)
}
