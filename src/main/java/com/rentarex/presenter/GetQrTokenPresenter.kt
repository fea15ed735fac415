/*
 * Requests a QR token of a given type and passes the whole result to a QrTokenCallback, or a code
 * resolved from EA7, 500 and 500 to showError on failure, with the request bound to the view's
 * lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.QrTokenCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetQrTokenResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetQrTokenPresenter(view: QrTokenCallback) :
    ValueHolder<QrTokenCallback>(view) {

    private val tag = "GetQrTokenMode"

    fun loadQrToken(type: String = "1") {
        // type defaults to "1", the same default as GetQrResultPresenter.loadQrResult, and the
        // result is shown without any return code check.
        val observable = PortalHelper.get().getQrToken(type)
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetQrTokenSubscriber(this))
    }

    class GetQrTokenSubscriber(private val presenter: GetQrTokenPresenter) : BaseObserver<GetQrTokenResult>() {

        override fun onNext(getQrResult: GetQrTokenResult) {
            super.onNext(getQrResult)
            presenter.value.showQrToken(getQrResult)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }
    }
}
