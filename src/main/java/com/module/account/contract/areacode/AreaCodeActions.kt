package com.module.account.contract.areacode

import com.trello.rxlifecycle3.LifecycleTransformer

interface AreaCodeActions {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>?
}
