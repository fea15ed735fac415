/*
 * Changes the user's password through the portal helper, sending the current and the new password
 * in one call bound to the view's lifecycle. ChangePasswordObserver hands the raw BaseResult to
 * the view without checking its return code, so the view decides whether the change was accepted.
 * A thrown error reaches onChangePasswordError with a code from resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.view.PasswordModifyCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class ChangePasswordPresenter(view: PasswordModifyCallback) : ValueHolder<PasswordModifyCallback>(view) {

    fun changePassword(password: String, newPwd: String) {
        PortalHelper.get()
                .updatePassword(password, newPwd)
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(ChangePasswordObserver(this))
    }

    class ChangePasswordObserver(private val presenter: ChangePasswordPresenter) : BaseObserver<BaseResult>() {

        override fun onNext(result: BaseResult) {
            super.onNext(result)
            presenter.value.onChangePasswordResult(result)
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onChangePasswordError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
