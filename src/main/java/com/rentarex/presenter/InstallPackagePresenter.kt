package com.rentarex.presenter

import com.rentarex.api2.PackageEmailApi
import com.rentarex.callback.PackageInstallCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Sends the chosen package's purchase to the buyer's email (the pay core's package email). */
class InstallPackagePresenter(view: PackageInstallCallback) : ValueHolder<PackageInstallCallback>(view) {

    fun install(packageId: Int, type: Int, expireTime: String?, email: String, appVersion: String) {
        PackageEmailApi.getInstance().sendPackageEmail(packageId, type, expireTime ?: "", email, appVersion)
            .bindLifecycle(value.lifecycleTransformer())
            .subscribe(object : BaseObserver<BaseResult>() {
                override fun onNext(t: BaseResult) {
                    super.onNext(t)
                    value.onEmpty()
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onInstallError(throwable.resolveErrorCode("EA7", "500", "500"))
                }
            })
    }
}
