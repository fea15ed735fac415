/*
 * Asks the portal to send a password-reset email and tells the held EmailResetView whether the
 * request succeeded. The response body is not read; any onNext counts as sent.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.EmailResetView

class EmailResetPresenter(view: EmailResetView) : ValueHolder<EmailResetView>(view) {

    fun sendResetEmail(email: String) {
        PortalHelper.get().resetPassNotice(email).bindLifecycle(value.lifecycleTransformer()).subscribe(ResetEmailObserver(this))
    }
    private class ResetEmailObserver(private val outer:EmailResetPresenter):BaseObserver<BaseResult>(){
        override fun onNext(t: BaseResult) {
            super.onNext(t)
            outer.value.onEmailSent()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors are mapped with "EA7", "500", "500".
            outer.value.onEmailSendFailed(e.resolveErrorCode("EA7",  "500",  "500"))
        }

    }

}
