package com.rentarex.view

import com.rentarex.result.UserFeedResponse
import com.trello.rxlifecycle3.LifecycleTransformer

interface FeedbackCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onFeedbackSuccess(response: UserFeedResponse)
    fun onFeedbackError(code: String)
}
