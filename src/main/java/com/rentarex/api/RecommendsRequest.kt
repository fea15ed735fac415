package com.rentarex.api

import com.rentarex.callback.RecommendsCallback
import com.rentarex.presenter.RecommendsPresenter
import com.rentarex.result.GetRecommendsResult
import com.rentarex.view.RecommendsView
import com.trello.rxlifecycle3.LifecycleTransformer

/** Recommendation slots (RecommendsPresenter) for a view that takes RecommendsCallback's names. */
class RecommendsRequest(callback: RecommendsCallback) {
    private val presenter = RecommendsPresenter(object : RecommendsView {
        override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = callback.bindLifecycle()
        override fun onRecommendsSuccess(result: GetRecommendsResult) = callback.onRecommendsSuccess(result)
        override fun onRecommendsError(code: String) = callback.onRecommendsFail(code)
    })

    fun request(codes: Array<String>) = presenter.loadRecommends(codes)
}
