/*
 * Requests free-time data from the portal and passes it to the view, or reports a code derived
 * from the failure.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.contract.ErrorCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FreeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class FreePresenter(
    view: ErrorCallback
) : SettingsPresenter<ErrorCallback>(view) {

    fun loadFreeData() {
        // freeTime is subscribed without a subscribeOn call, unlike the calls in ActivePresenter
        // and DcsPresenter.
        bindLifecycle(PortalHelper.get().freeTime, view.bindLifecycle<FreeResult>()).subscribe(FreeObserver(this))
    }

    internal class FreeObserver(
        private val owner: FreePresenter
    ) : BaseObserver<FreeResult>() {
        override fun onNext(onSuccess: FreeResult) {
            super.onNext(onSuccess)
            owner.view.onFreeData(onSuccess.data)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // Errors are mapped through resolveErrorCode with "eb2" and "500" as its extra
            // arguments.
            val errCode = resolveErrorCode(error, "eb2", "500", "500")
            error.printStackTrace()
            owner.view.showError(errCode)
        }
    }
}
