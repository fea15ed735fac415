package com.rentarex.presenter

import com.rentarex.api2.PackageEmailApi
import com.rentarex.callback.PackageInstallCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Sends a package order to the buyer's e-mail (the pay service; nothing is bought here). */
class InstallPackagePresenter(view: PackageInstallCallback) : ValueHolder<PackageInstallCallback>(view) {

    fun install(packageId: Int, packageType: Int, expireTime: String?, email: String, appVersion: String) {
        PackageEmailApi.getInstance().sendPackageEmail(packageId, packageType, expireTime ?: "", email, appVersion)
            .bindLifecycle(value.lifecycleTransformer<BaseResult>())
            .subscribe(object : BaseObserver<BaseResult>() {
                override fun onNext(t: BaseResult) {
                    super.onNext(t)
                    if ("0" == t.returnCode) value.onEmpty() else value.onInstallError(t.returnCode)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onInstallError(resolveErrorCode(throwable, "EA7", "500", "500"))
                }
            })
    }
}
