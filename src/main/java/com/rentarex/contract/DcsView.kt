package com.rentarex.contract

import com.trello.rxlifecycle3.LifecycleTransformer

interface DcsView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onDcsReady()
    fun showError(code: String)
}
