/*
 * Verifies an email code through the portal helper and reports the outcome to the
 * VerifyEmailCodeCallback view. The presenter holds the view directly instead of extending
 * ValueHolder, so its observer calls presenter.view. The email and code are kept in
 * VerifyEmailCodeObserver and handed back on any onNext result. That result's content is never
 * read, so success rests only on the request not failing.
 */
package com.rentarex.presenter

import com.rentarex.view.VerifyEmailCodeCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.VerifyEmailCodeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class VerifyEmailCodePresenter(val view: VerifyEmailCodeCallback) {

    private val tag = "VerifyEmailCodeMode"

    fun verifyEmailCode(email: String, type: String, verifyCode: String) {
        PortalHelper.get()
                .verifyEmailCode(email, type, verifyCode)
                .bindLifecycle(view.lifecycleProvider())
                .subscribe(VerifyEmailCodeObserver(this, email, verifyCode))
    }

    class VerifyEmailCodeObserver(private val presenter: VerifyEmailCodePresenter, private val email: String, private val verifyCode: String) : BaseObserver<VerifyEmailCodeResult>() {

        override fun onNext(result: VerifyEmailCodeResult) {
            super.onNext(result)
            presenter.view.onEmailVerified(email, verifyCode)
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.view.onVerifyError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
