package com.module.account.contract.phonecode

import com.trello.rxlifecycle3.LifecycleTransformer

interface PhoneCodeActions {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
}
