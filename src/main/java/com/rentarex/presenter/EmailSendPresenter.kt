package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.EmailCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Sends an e-mail verification code (v2/sendEmailVerifyCode); type tells what it is for. */
class EmailSendPresenter(view: EmailCallback) : ValueHolder<EmailCallback>(view) {

    fun sendCode(email: String, type: String) {
        PortalHelper.get().sendEmailCode(email, type)
            .bindLifecycle(value.lifecycleTransformer<BaseResult>())
            .subscribe(object : BaseObserver<BaseResult>() {
                override fun onNext(t: BaseResult) {
                    super.onNext(t)
                    value.onSendSuccess()
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onSendFailed(resolveErrorCode(throwable, "EA7", "500", "500"))
                }
            })
    }

    fun sendEmailCode(email: String, type: String) = sendCode(email, type)
}

typealias SendEmailCodePresenter = EmailSendPresenter
