package com.rentarex.callback

import com.rentarex.result.FreeDataBean
import com.trello.rxlifecycle3.LifecycleTransformer

interface FreeDataCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onFreeDataSuccess(data: FreeDataBean?)
    fun onFreeDataFail(errCode: String)
}
