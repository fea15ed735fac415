/*
 * Redeems an exchange code and reports the result to the held ExchangeCallback. The request is
 * subscribed with no lifecycle transformer. Server-side rejections pass their own return code to
 * the callback, and every other error is reported as "EA7".
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.converterFactory.bean.ResultException
import com.rentarex.observer.BaseObserver
import com.rentarex.result.ExchangeResult
import com.rentarex.rx.isResultException
import com.rentarex.view.ExchangeCallback

class ExchangePresenter(view: ExchangeCallback) : ValueHolder<ExchangeCallback>(view) {

    fun redeemCode(exchangeCode:String){
        PortalHelper.get().getExchangeOrder(exchangeCode).subscribe(ExchangeObserver(this))
    }

    private class ExchangeObserver(private val outer: ExchangePresenter):BaseObserver<ExchangeResult>(){
        override fun onNext(t: ExchangeResult) {
            super.onNext(t)
            // The whole ExchangeResult is passed on; nothing is checked here.
            outer.value.onExchangeSuccess(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only a ResultException carries a server return code, so the cast happens only after
            // this check.
            if (e.isResultException())
            {
                val code=(e as ResultException).returnCode
                outer.value.onExchangeFailed(code)
            }else{
                outer.value.onExchangeFailed("EA7")
            }
        }

    }
}
