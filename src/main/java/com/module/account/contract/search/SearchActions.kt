package com.module.account.contract.search

import com.trello.rxlifecycle3.LifecycleTransformer

interface SearchActions {
    fun onCreate()
    fun onDestroy()
    fun <T> bindLifecycle(): LifecycleTransformer<T>
}
