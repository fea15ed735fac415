package com.rentarex.api

import com.rentarex.callback.ResultCallback
import com.rentarex.presenter.BindEmailGiftPresenter
import com.rentarex.result.GiftDaysData
import com.rentarex.view.BindEmailGiftView
import com.trello.rxlifecycle3.LifecycleTransformer

/** The gift days of binding the account (BindEmailGiftPresenter) for a ResultCallback view. */
class BindInfoRequest(callback: ResultCallback) {
    private val presenter = BindEmailGiftPresenter(object : BindEmailGiftView {
        override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = callback.bindLifecycle()
        override fun showGifts(data: GiftDaysData) = callback.onGiftDaysSuccess(data)
        override fun showError(code: String) = callback.onGiftDaysFail(code)
    })

    fun request() = presenter.loadBindEmailGifts()
}
