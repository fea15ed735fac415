package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of InstallPackagePresenter (a package order sent by e-mail). */
interface PackageInstallCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onEmpty()
    fun onInstallError(errorCode: String)
}
