/*
 * Submits an email, type and password to bind an email address. On any reply that reaches onNext,
 * it calls onBindEmailSuccess with the same password and email. Unlike the ValueHolder-based
 * presenters, it holds the view directly in view.
 */
package com.rentarex.presenter

import com.rentarex.view.BindEmailView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 绑定邮箱
 */
class BindEmailPresenter(val view: BindEmailView) {

    private val mode: String = "BindEmailMode"

    fun bindEmail(email: String, type: String, pwd: String) {
        bindLifecycle(
            PortalHelper.get().bindEmail(email, type, pwd),
            view.lifecycleTransformer()
        ).subscribe(BindEmailObserver(this, pwd, email))
    }

    class BindEmailObserver(
        private val presenter: BindEmailPresenter,
        private val pwd: String,
        private val email: String,
    ) : BaseObserver<BaseResult>() {

        override fun onNext(t: BaseResult) {
            super.onNext(t)
            // The reply's returnCode is not read here, so any reply delivered to onNext leads to
            // the success callback.
            presenter.view.onBindEmailSuccess(pwd, email)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.view.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }

    }

}
