package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

/** The super-interface of the login screens' view contract. */
interface LoginCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
}
