/*
 * Checks a phone verification code with PortalHelper and calls onVerifySuccess only when
 * returnCode is "0". Any other code, or a code resolved from a transport failure, goes to
 * showError.
 */
package com.rentarex.presenter

import com.rentarex.view.CheckVerifiCodeView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.CheckVerifiCodeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 验证 验证码
 */
class CheckVerifiCodePresenter(view: CheckVerifiCodeView) :
    ValueHolder<CheckVerifiCodeView>(view) {

    fun checkVerifiCode(
        phone: String,
        areaCode: String,
        verificationCode: String,
        type: String,
        twoStepMode: String?
    ) {
        // twoStepMode may be null and is passed through unchanged along with type.
        bindLifecycle(
            PortalHelper.get().checkVerifyCode(phone, areaCode, verificationCode, type, twoStepMode),
            value.lifecycleTransformer()
        ).subscribe(CheckVerifiCodeObserver(this))
    }

    class CheckVerifiCodeObserver(private val presenter: CheckVerifiCodePresenter) :
        BaseObserver<CheckVerifiCodeResult>() {

        override fun onNext(t: CheckVerifiCodeResult) {
            super.onNext(t)
            if (t.returnCode == "0") {
                presenter.value.onVerifySuccess()
            } else {
                // A reply whose returnCode is not "0" is reported with that code as received, not
                // a mapped one.
                presenter.value.showError(t.returnCode)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "EA9", "500"))
        }

    }

}
