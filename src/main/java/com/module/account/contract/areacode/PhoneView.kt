package com.module.account.contract.areacode

import com.trello.rxlifecycle3.LifecycleTransformer

interface PhoneView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
    fun onNationChanged(nationCode: String, nation: String)
}
