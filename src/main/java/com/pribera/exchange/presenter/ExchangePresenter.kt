/*
 * Forwards exchange-code redemption to the rentarex ExchangePresenter model and relays its success
 * or failure callbacks to the attached listener. After detachView clears the listener, results can
 * still arrive, but the null-safe calls drop them.
 */
package com.pribera.exchange.presenter

import com.rentarex.view.ExchangeCallback
import com.rentarex.result.ExchangeResult
import com.pribera.b.callback.ExchangeCallbacks
import com.trello.rxlifecycle3.LifecycleTransformer

class ExchangePresenter(private var view: ExchangeCallbacks.ResultListener?) : ExchangeCallback {
    private val model = com.rentarex.presenter.ExchangePresenter(this)

    fun <T : Any?> bindLifecycle(): LifecycleTransformer<T>? {
        return null
    }

    override fun onExchangeSuccess(exchangeResult: ExchangeResult) {
        view?.onSuccess(exchangeResult)
    }

    override fun onExchangeFailed(errCode: String) {
        view?.onFailure(errCode)
    }

    fun exchange(exchangeCode: String) {
        model.redeemCode(exchangeCode)
    }

    fun detachView() {
        this.view = null
    }

}
