/*
 * Sends the given password to the checkPassword endpoint and passes the whole BaseResult to the
 * view, leaving the view to judge the returned code. The request passes through bindLifecycle with
 * the view's transformer before subscribing.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.PasswordCallback

class PasswordPresenter(view: PasswordCallback) : ValueHolder<PasswordCallback>(view) {
    fun changePassword(pwd: String) {
        val api = PortalHelper.api
        api
                .checkPassword(pwd)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(
                        object : BaseObserver<BaseResult>() {
                            override fun onNext(bean: BaseResult) {
                                super.onNext(bean)
                                // Any reply that reaches onNext goes to showResult whatever its
                                // code; only a stream error goes to showError.
                                value.showResult(bean)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                val error = e.resolveErrorCode("EA7", "500", "500")
                                value.showError(error)
                            }
                        }
                )
    }
}
