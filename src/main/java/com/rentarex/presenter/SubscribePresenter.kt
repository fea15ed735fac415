/*
 * Fetches subscription data for a program code, which may be null, and reports it to the view
 * through the observer below.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetSubscribeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SubscribeView

class SubscribePresenter(view: SubscribeView) : ValueHolder<SubscribeView>(view) {

    public fun loadSubscribe(programCode: String?) {
        PortalHelper.get().getSubscribe(programCode)
            .bindLifecycle(getValue().lifecycleTransformer())
            .subscribe(SubscribeObserver(this))
    }

    class SubscribeObserver internal constructor(presenter: SubscribePresenter) : BaseObserver<GetSubscribeResult>() {

        private val presenter: SubscribePresenter

        init {
            this.presenter = presenter
        }

        override fun onNext(result: GetSubscribeResult) {
            super.onNext(result)
            // A reply without data is reported as an error with an empty code, so
            // onSubscribeSuccess only receives non-null data. A failed request is mapped by
            // resolveErrorCode instead.
            if (null != result.data) {
                presenter.getValue().onSubscribeSuccess(result.data!!)
            } else {
                presenter.getValue().onSubscribeError("")
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onSubscribeError(error.resolveErrorCode("eb2", "500", "500"))
        }
    }
}
