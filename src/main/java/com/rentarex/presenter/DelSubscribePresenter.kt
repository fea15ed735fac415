/*
 * Deletes subscriptions by id and reports the result to the held SubscribeView, bound to its
 * lifecycle. The SubscribeData given to deleteSubscriptions is kept in the observer and returned
 * unchanged on success.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.result.SubscribeData
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SubscribeView

class DelSubscribePresenter(view: SubscribeView) : ValueHolder<SubscribeView>(view) {

    /**
     * Only ids go to the server; data may be null and is never read here.
     */
    fun deleteSubscriptions(ids: List<Int>, data: SubscribeData?) {
        PortalHelper.get().delSubscribe(ids)
            .bindLifecycle(value.lifecycleTransformer())
            .subscribe(SubscribeObserver(this, data))
    }


    private class SubscribeObserver(
        private val outer: DelSubscribePresenter,
        private val subscribeData: SubscribeData?
    ) :
        BaseObserver<BaseResult>() {
        override fun onNext(result: BaseResult) {
            super.onNext(result)
            outer.value.onDeleteSuccess(subscribeData)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // A failure does not return the SubscribeData, only the mapped error code.
            outer.value.onDeleteFailed(e.resolveErrorCode("EA7", "500", "500"))
        }

    }
}
