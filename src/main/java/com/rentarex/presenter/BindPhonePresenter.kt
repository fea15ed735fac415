/*
 * Binds a phone number using an area code and a verification code, and passes the optional
 * verifyFlag through. It reports success or an error code to BindPhoneView.
 */
package com.rentarex.presenter

import com.rentarex.view.BindPhoneView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BindPhoneResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 绑定手机号
 */
class BindPhonePresenter(view: BindPhoneView) : ValueHolder<BindPhoneView>(view) {

    fun bindPhone(
        phone: String,
        areaCode: String,
        verificationCode: String,
        verifyFlag: String?
    ) {
        bindLifecycle(
            PortalHelper.get().bindPhone(phone, areaCode, verificationCode, verifyFlag),
            value.lifecycleTransformer()
        ).subscribe(BindPhoneObserver(this))
    }

    class BindPhoneObserver(private val presenter: BindPhonePresenter) :
        BaseObserver<BindPhoneResult>() {

        override fun onNext(t: BindPhoneResult) {
            super.onNext(t)
            if (t.returnCode == "0") {
                presenter.value.onBindPhoneSuccess()
            } else {
                // A null returnCode becomes an empty string, so the view always receives a
                // non-null code.
                presenter.value.showError(t.returnCode ?: "")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Transport failures are mapped with the same code arguments that the area-code and
            // verify-code presenters use.
            presenter.value.showError(resolveErrorCode(e, "EA7", "EA9", "500"))
        }
    }
}
