/*
 * Fetches package data for a package type and app version and passes the whole result to a
 * PackageCallback, or a resolved error code on failure, with the request bound to the view's
 * lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.PackageCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetPackageResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetPackagePresenter(view: PackageCallback) : ValueHolder<PackageCallback>(view) {

    fun loadPackage(packageType: String, appVersion: String) {
        // packageType and appVersion are passed through unchanged; the subscriber shows the result
        // without checking it.
        val observable = PortalHelper.get().getPackage(packageType, appVersion)
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetPackageSubscriber(this))
    }

    class GetPackageSubscriber(private val presenter: GetPackagePresenter) : BaseObserver<GetPackageResult>() {

        override fun onNext(getPackageResult: GetPackageResult) {
            super.onNext(getPackageResult)
            presenter.value.showPackage(getPackageResult)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }

    }

}
