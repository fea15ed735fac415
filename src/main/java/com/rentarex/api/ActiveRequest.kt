package com.rentarex.api

import com.rentarex.callback.ActiveCallback
import com.rentarex.contract.ActiveView
import com.rentarex.presenter.ActivePresenter
import com.rentarex.result.ActiveResult
import com.trello.rxlifecycle3.LifecycleTransformer

/** Activation (ActivePresenter) for a view that takes ActiveCallback's names. */
class ActiveRequest(callback: ActiveCallback) {
    private val presenter = ActivePresenter(object : ActiveView {
        override fun <T> bindLifecycle(): LifecycleTransformer<T> = callback.bindLifecycle()
        override fun onActiveResult(result: ActiveResult) = callback.onActiveSuccess(result)
        override fun onAuthError(code: String) = callback.onActiveFail(code)
    })

    fun request(type: Int) = presenter.load(type)
}
