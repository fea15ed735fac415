package com.rentarex.callback

import com.rentarex.result.GetRecommendsResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface RecommendsCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onRecommendsSuccess(result: GetRecommendsResult)
    fun onRecommendsFail(errCode: String)
}
