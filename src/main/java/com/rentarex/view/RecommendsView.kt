package com.rentarex.view

import com.rentarex.result.GetRecommendsResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface RecommendsView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>?
    fun onRecommendsSuccess(result: GetRecommendsResult)
    fun onRecommendsError(code: String)
}
