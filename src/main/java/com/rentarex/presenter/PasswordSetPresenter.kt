package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.PasswordSetCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/** Sets the account's password (setPassword). */
class PasswordSetPresenter(view: PasswordSetCallback) : ValueHolder<PasswordSetCallback>(view) {

    fun setPassword(password: String) {
        PortalHelper.get().setPassword(password)
            .bindLifecycle(value.lifecycleTransformer<BaseResult>())
            .subscribe(object : BaseObserver<BaseResult>() {
                override fun onNext(t: BaseResult) {
                    super.onNext(t)
                    value.onSetSuccess(t)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onSetError(resolveErrorCode(throwable, "EA7", "500", "500"))
                }
            })
    }

    fun submitPassword(password: String) = setPassword(password)
}
