/*
 * Verifies a code sent to a new email address and, on any reply that reaches onNext, tells
 * ChangeBindEmailView that the email changed. The email passed back comes from the request,
 * because the reply body is not read.
 */
package com.rentarex.presenter

import com.rentarex.view.ChangeBindEmailView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 更换绑定邮箱
 */
class ChangeBindEmailPresenter(val view: ChangeBindEmailView) {

    private val mode: String = "ChangeBindEmailMode"

    fun changeBindEmail(email: String, type: String, verifyCode: String) {
        bindLifecycle(
            PortalHelper.get().verifyEmailForBind(email, type, verifyCode),
            view.lifecycleTransformer()
        ).subscribe(ChangeBindEmailObserver(this, email))
    }

    class ChangeBindEmailObserver(
        private val presenter: ChangeBindEmailPresenter,
        private val email: String
    ) : BaseObserver<BaseResult>() {

        override fun onNext(t: BaseResult) {
            super.onNext(t)
            // The email is the one captured in the observer's constructor when changeBindEmail
            // subscribed.
            presenter.view.onEmailChanged(email)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.view.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }

    }

}
