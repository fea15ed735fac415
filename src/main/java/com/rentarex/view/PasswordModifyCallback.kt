package com.rentarex.view

import com.rentarex.result.BaseResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PasswordModifyCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onChangePasswordResult(result: BaseResult)
    fun onChangePasswordError(code: String)
}
