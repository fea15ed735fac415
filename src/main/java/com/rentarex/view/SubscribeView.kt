package com.rentarex.view

import com.rentarex.result.SubscribeData
import com.rentarex.result.SubscribeListData
import com.trello.rxlifecycle3.LifecycleTransformer

interface SubscribeView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSubscribeSuccess(data: SubscribeListData)
    fun onSubscribeError(code: String)
    fun onDeleteSuccess(data: SubscribeData?)
    fun onDeleteFailed(code: String)
}
