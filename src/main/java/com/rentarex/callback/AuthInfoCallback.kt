package com.rentarex.callback

import com.rentarex.result.GetAuthInfoResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface AuthInfoCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onAuthInfoSuccess(result: GetAuthInfoResult)
    fun onAuthInfoFail(errCode: String?)
}
