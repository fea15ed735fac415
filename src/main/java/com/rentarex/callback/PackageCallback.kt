package com.rentarex.callback

import com.rentarex.result.GetPackageResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PackageCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showPackage(result: GetPackageResult)
    fun showError(code: String)
}
