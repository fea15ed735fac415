package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

interface PackageInstallCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onEmpty()
    fun onInstallError(errorCode: String)
}
