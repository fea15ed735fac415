/*
 * Queries the result for a QR token and routes it to a QrResultCallback. Return code aaa100094 and
 * request failures both go to showQrStatus as a code, while any other response goes to
 * showQrResult whole.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.QrResultCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetQrResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetQrResultPresenter(view: QrResultCallback) :
    ValueHolder<QrResultCallback>(view) {

    private val tag = "GetQrResultMode"

    /**
     * type defaults to "1"; getQr takes the type first and the token second, the reverse of this
     * method's parameter order.
     */
    fun loadQrResult(qrToken: String, type: String = "1") {
        val observable = PortalHelper.get().getQr(type, qrToken)
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetQrResultSubscriber(this))
    }

    class GetQrResultSubscriber(private val presenter: GetQrResultPresenter) : BaseObserver<GetQrResult>() {
        override fun onNext(getQrResult: GetQrResult) {
            super.onNext(getQrResult)
            // Any return code other than aaa100094, error codes included, reaches showQrResult, so
            // the view has to check it there.
            if (getQrResult.returnCode == "aaa100094") {
                presenter.value.showQrStatus(getQrResult.returnCode)
            } else {
                presenter.value.showQrResult(getQrResult)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showQrStatus(resolveErrorCode(e, "EA7", "500", "500"))
        }
    }
}
