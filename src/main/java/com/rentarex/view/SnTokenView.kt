package com.rentarex.view

import com.trello.rxlifecycle3.LifecycleTransformer

interface SnTokenView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSnTokenSuccess()
    fun onSnTokenError(code: String)
}
