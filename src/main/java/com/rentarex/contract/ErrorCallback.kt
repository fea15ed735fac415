package com.rentarex.contract

import com.rentarex.result.FreeDataBean
import com.trello.rxlifecycle3.LifecycleTransformer

interface ErrorCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onFreeData(data: FreeDataBean?)
    fun showError(code: String)
}
