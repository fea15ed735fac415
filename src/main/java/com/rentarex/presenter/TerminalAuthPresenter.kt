/*
 * Sends a terminal authentication request and hands the decoded result to the TerminalAuthCallback
 * view. The call runs on the IO scheduler and is bound to the view's lifecycle.
 * TerminalAuthObserver keeps the auth version so it can be returned to the view together with the
 * result.
 */
package com.rentarex.presenter

import com.rentarex.view.TerminalAuthCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.TerminalAuthResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.resolveErrorCode
import crypto.auth.codec.CryptoUtils
import io.reactivex.schedulers.Schedulers

class TerminalAuthPresenter(view: TerminalAuthCallback) : ValueHolder<TerminalAuthCallback>(view) {

    private val tag = javaClass.simpleName

    fun requestTerminalAuth(authVersion: String, authCode: String, authType: Int) {
        PortalHelper.get().terminalAuth(authVersion, authCode, authType)
                .subscribeOn(Schedulers.io())
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(TerminalAuthObserver(this, authVersion))
    }

    class TerminalAuthObserver(private val presenter: TerminalAuthPresenter, private val authVersion: String)
        : BaseObserver<TerminalAuthResult>() {

        override fun onNext(result: TerminalAuthResult) {
            super.onNext(result)
            // A null data field, or one that isStringEmpty, produces no callback at all, so in
            // that case the view hears neither success nor error.
            result.data?.takeIf { !it.isStringEmpty() }?.let {
                // If decoding yields an empty string, the literal "unknown" is passed as the code,
                // and the undecoded data is passed alongside it.
                val code = CryptoUtils.decode(it).let { d -> if (d.isStringEmpty()) "unknown" else d }
                presenter.value.onAuthSuccess(authVersion, code, it)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            val errorCode = resolveErrorCode(throwable, "EA7", "EA9", "500")
            // The outcome of this comparison is not used
            if ("portal200001" == errorCode) {}
            presenter.value.onAuthError(errorCode)
        }
    }
}
