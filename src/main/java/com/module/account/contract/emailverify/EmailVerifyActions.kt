package com.module.account.contract.emailverify

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailVerifyActions {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
}
