package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

interface LoginCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
}
