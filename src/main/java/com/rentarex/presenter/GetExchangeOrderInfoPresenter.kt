/*
 * Fetches exchange order info without arguments and passes the whole result to an
 * ExchangeOrderInfoCallback, or an error code on failure. The request is bound to the view's
 * lifecycle transformer, and no scheduler is composed here, so threading is whatever the
 * PortalHelper observable uses.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.ExchangeOrderInfoCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetExchangeOrderInfoResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetExchangeOrderInfoPresenter(view: ExchangeOrderInfoCallback) : ValueHolder<ExchangeOrderInfoCallback>(view) {

    fun loadExchangeOrderInfo() {
        val observable = PortalHelper.get().getExchangeOrderInfo()
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetExchangeOrderInfoSubscriber(this))
    }

    class GetExchangeOrderInfoSubscriber(private val presenter: GetExchangeOrderInfoPresenter) : BaseObserver<GetExchangeOrderInfoResult>() {

        override fun onNext(getExchangeOrderInfoResult: GetExchangeOrderInfoResult) {
            super.onNext(getExchangeOrderInfoResult)
            presenter.value.showExchangeOrderInfo(getExchangeOrderInfoResult)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The view receives only the code produced by resolveErrorCode from EA7, 500 and 500,
            // not the throwable itself.
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }
    }

}
