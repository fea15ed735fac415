/*
 * Requests auth info of a given type and processes the reply in handleAuthInfo. The product
 * adapter first adjusts showFlag, the whole result is stored in AuthSession, and a non-empty
 * payCoreAddress is saved as the device id, all before returnCode is checked. The view then gets
 * the result on success or when tips are present, the code itself for the six listed codes, and an
 * empty code otherwise, including on transport failure.
 */
package com.rentarex.presenter

import com.common.utils.config.ProductRegistry
import com.rentarex.view.ResultCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.auth.AuthSession
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty

/**
 * 鉴权
 */
class AuthInfoPresenter(view: ResultCallback) : ValueHolder<ResultCallback>(view) {

    private val tag = javaClass.simpleName

    fun loadAuthInfo(type: String) {
        PortalHelper.get().getAuthInfo(type).compose(value.lifecycleTransformer())
            .subscribe(AuthInfoObserver(this))
    }

    fun handleAuthInfo(t: GetAuthInfoResult) {
        t.data?.let {
            it.showFlag =
                ProductRegistry.instance.productAdapter.adjustShowFlag(t.data?.showFlag)
        }

        AuthSession.instance.setAuthInfo(t)

        if (isStringNotEmpty(t.data?.payCoreAddress)) {
            AuthSession.instance.setDeviceId(t.data?.payCoreAddress ?: "")
        }

        if ("0" == t.returnCode) {
            value.showAuthInfo(t)
            return
        }

        // Even when returnCode is not "0", the result is still shown if data carries non-empty
        // tips, so the view can display them.
        if (t.data != null && !isStringEmpty(t.data!!.tips)) {
            value.showAuthInfo(t)
            return
        }

        when (t.returnCode) {
            "portal100041", "portal100042", "portal100043", "aaa100027", "aaa100028", "aaa100048" -> value.showErrorCode(
                t.returnCode
            )

            else -> value.showErrorCode("")
        }
    }


    class AuthInfoObserver(private val presenter: AuthInfoPresenter) :
        BaseObserver<GetAuthInfoResult>() {

        override fun onNext(t: GetAuthInfoResult) {
            super.onNext(t)
            presenter.handleAuthInfo(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showErrorCode("")
        }

    }

}
