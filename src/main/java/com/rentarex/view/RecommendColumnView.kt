package com.rentarex.view

import com.rentarex.result.RecommendColumnContentDataBean
import com.trello.rxlifecycle3.LifecycleTransformer

interface RecommendColumnView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onRecommendColumnSuccess(data: RecommendColumnContentDataBean)
    fun onRecommendColumnError(code: String)
}
