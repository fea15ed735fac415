package com.module.account.contract.emailchange

import com.trello.rxlifecycle3.LifecycleTransformer

interface EmailChangeActions {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
}
