/*
 * Requests a verification code for a phone number and area code and reports to the
 * VerifyCodeCallback view whether it was sent. A reply counts as sent only when returnCode equals
 * "0"; any other return code is passed to the view as the error code. A thrown error is turned
 * into a code by resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.view.VerifyCodeCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetVerifiCodeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class VerifyCodePresenter(view: VerifyCodeCallback) : ValueHolder<VerifyCodeCallback>(view) {

    fun requestVerifyCode(phone: String, areaCode: String, type: String) {
        PortalHelper.get()
                .getVerifyCode(phone, areaCode, type)
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(VerifyCodeObserver(this))
    }

    class VerifyCodeObserver(private val presenter: VerifyCodePresenter) : BaseObserver<GetVerifiCodeResult>() {

        override fun onNext(result: GetVerifiCodeResult) {
            super.onNext(result)
            if (result.returnCode == "0") {
                presenter.value.onVerifyCodeSent()
            } else {
                presenter.value.onVerifyCodeError(result.returnCode)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onVerifyCodeError(resolveErrorCode(throwable, "EA7", "EA9", "500"))
        }
    }
}
