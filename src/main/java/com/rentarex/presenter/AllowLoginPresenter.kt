/*
 * Sends the user's decision to approve or deny a QR-code login to PortalHelper. It reports the
 * server's result, or a code resolved from the error, to AllowLoginView, and bindLifecycle ties
 * the request to the view's lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.view.AllowLoginView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 扫码授权登录
 */
class AllowLoginPresenter(view: AllowLoginView) : ValueHolder<AllowLoginView>(view) {

    private val mode: String = "AllowLoginMode"

    /**
     * 扫码授权登录
     */
    fun approveLogin(isAllow: String, qrToken: String, type: String = "1") {
        // type defaults to "1" and is passed to confirmQrLogin first, ahead of isAllow and
        // qrToken.
        bindLifecycle(
            PortalHelper.get().confirmQrLogin(type, isAllow, qrToken),
            value.lifecycleTransformer()
        ).subscribe(AllowLoginObserver(this))
    }

    class AllowLoginObserver(private val presenter: AllowLoginPresenter) :
        BaseObserver<BaseResult>() {

        override fun onNext(t: BaseResult) {
            super.onNext(t)
            presenter.value.showResult(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }

    }

}
