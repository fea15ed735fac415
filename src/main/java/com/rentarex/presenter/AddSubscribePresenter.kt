/*
 * Sends a subscribe request for one content id of a given type and forwards the reply to the
 * SubscribeCallback view. The request is bound to the view's lifecycle. SubscribeObserver passes
 * every onNext result through without checking it, so the view must inspect the result itself. A
 * thrown error becomes a code string from resolveErrorCode instead.
 */
package com.rentarex.presenter

import com.rentarex.view.SubscribeCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.AddSubscribeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class AddSubscribePresenter(view: SubscribeCallback) : ValueHolder<SubscribeCallback>(view) {

    fun addSubscribe(type: String, contentId: String) {
        PortalHelper.get()
                .addSubscribe(type, contentId)
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(SubscribeObserver(this))
    }

    class SubscribeObserver(private val presenter: AddSubscribePresenter) : BaseObserver<AddSubscribeResult>() {

        override fun onNext(result: AddSubscribeResult) {
            super.onNext(result)
            presenter.value.onSubscribeAdded(result)
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onSubscribeError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
