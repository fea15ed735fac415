package com.rentarex.view

import com.rentarex.result.AddSubscribeResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface SubscribeCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onSubscribeAdded(result: AddSubscribeResult)
    fun onSubscribeError(code: String)
}
