/*
 * Sends a restricted-status value through the portal helper and tells the PasswordVerifyCallback
 * view when it completes. onStatusUpdated is called for any result without reading it, so a reply
 * that carries an error return code still reaches the view as success.
 */
package com.rentarex.presenter

import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.resolveErrorCode
import io.reactivex.disposables.Disposable

class UpdateStatusPresenter(view: PasswordVerifyCallback) : ValueHolder<PasswordVerifyCallback>(view) {

    /**
     * Holds the subscription of the latest updateStatus call. UpdateStatusObserver disposes the
     * previous one when a new request subscribes, so overlapping calls leave only the newest one
     * active.
     */
    var disposable: Disposable? = null

    fun updateStatus(status: String) {
        PortalHelper.get()
                .setRestrictedStatus(status)
                .compose(value.lifecycleProvider())
                .subscribe(UpdateStatusObserver(this))
    }

    class UpdateStatusObserver(private val presenter: UpdateStatusPresenter) : BaseObserver<BaseResult>() {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            if (presenter.disposable != null && presenter.disposable?.isDisposed == false) {
                presenter.disposable?.dispose()
            }
            presenter.disposable = d
        }

        override fun onNext(result: BaseResult) {
            super.onNext(result)
            presenter.value.onStatusUpdated()
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onUpdateStatusError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
