package com.module.account.contract.phonecode

import com.trello.rxlifecycle3.LifecycleTransformer

interface CodeView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
    fun onCodeSent()
    fun showSendCodeError(errorCode: String)
}
