/*
 * Fetches order info with no arguments and passes the whole result to an OrderInfoCallback, or a
 * resolved error code on failure; the request is bound to the view's lifecycle and no scheduler is
 * set here.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.OrderInfoCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetOrderInfoResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetOrderInfoPresenter(view: OrderInfoCallback) : ValueHolder<OrderInfoCallback>(view) {

    fun loadOrderInfo() {
        val observable = PortalHelper.get().getOrderInfo()
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetOrderInfoSubscriber(this))
    }

    class GetOrderInfoSubscriber(private val presenter: GetOrderInfoPresenter) : BaseObserver<GetOrderInfoResult>() {

        override fun onNext(getOrderInfoResult: GetOrderInfoResult) {
            super.onNext(getOrderInfoResult)
            // The result is shown without checking its content, so any return code handling is
            // left to the view.
            presenter.value.showOrderInfo(getOrderInfoResult)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }
    }

}
