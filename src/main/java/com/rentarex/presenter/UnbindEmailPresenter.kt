/*
 * Asks the portal helper to unbind the user's email and forwards the reply to the
 * UnbindEmailCallback view. The request takes no arguments and is bound to the view's lifecycle.
 * UnbindEmailObserver passes every result through without checking it, so the view decides success
 * from its content, while a thrown error becomes a code from resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.view.UnbindEmailCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.UnBindEmailResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class UnbindEmailPresenter(view: UnbindEmailCallback) : ValueHolder<UnbindEmailCallback>(view) {

    fun requestUnbindEmail() {
        PortalHelper.get()
                .unbindEmail()
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(UnbindEmailObserver(this))
    }

    class UnbindEmailObserver(private val presenter: UnbindEmailPresenter) : BaseObserver<UnBindEmailResult>() {

        override fun onNext(result: UnBindEmailResult) {
            super.onNext(result)
            presenter.value.onUnbindEmailResult(result)
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onUnbindEmailError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
