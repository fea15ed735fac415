package com.rentarex.view

import com.rentarex.result.FeedBackContactResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface FeedBackContactView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showContact(result: FeedBackContactResult)
    fun showError(code: String)
}
