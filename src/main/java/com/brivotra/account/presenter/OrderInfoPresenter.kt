/*
 * Loads either a regular order or an exchange order for the exchange view and passes the result
 * back to it. onStart picks the request, and a lazily built model runs it with this presenter as
 * its callback. Each callback hides the progress indicator before handing data or an error to the
 * view. Requests are bound to the activity's lifecycle through lifecycleTransformer.
 */
package com.brivotra.account.presenter

import com.brivotra.account.contract.ExchangeContract
import com.module.ui.BaseActivity
import com.rentarex.callback.ExchangeOrderInfoCallback
import com.rentarex.callback.OrderInfoCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.GetExchangeOrderInfoPresenter
import com.rentarex.presenter.GetOrderInfoPresenter
import com.rentarex.result.GetExchangeOrderInfoResult
import com.rentarex.result.GetOrderInfoResult
import com.trello.rxlifecycle3.LifecycleTransformer

class OrderInfoPresenter (private var activity: BaseActivity, private var view: ExchangeContract.ExchangeView)
    : ExchangeContract.ExchangePresenter, OrderInfoCallback, ExchangeOrderInfoCallback {
    /**
     * Created on first use, so it is never built while the session is a personal identity or
     * orderId is "1".
     */
    private val orderModel: GetOrderInfoPresenter by lazy {
        GetOrderInfoPresenter(this)
    }

    private val exchangeModel: GetExchangeOrderInfoPresenter by lazy {
        GetExchangeOrderInfoPresenter(this)
    }

    override fun onStart() {
        // Personal-identity sessions load nothing, and the progress indicator is never shown.
        if (UserSessionManager.isPersonalIdentity()) {
            return
        }
        // orderId selects the request: "0" loads a regular order, "1" loads an exchange order, and
        // any other value loads nothing.
        if ("0" == view.orderId) {
            view.showProgress()
            orderModel.loadOrderInfo()
        }
        else if ("1" == view.orderId) {
            view.showProgress()
            exchangeModel.loadExchangeOrderInfo()
        }
    }

    override fun onStop3() {
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun showOrderInfo(data: GetOrderInfoResult) {
        view.hideProgress()
        view.showOrderInfo(data)
    }

    /**
     * Both requests report errors here: regular-order errors ("0") go to showError, while
     * exchange-order errors ("1") go to showToast.
     */
    override fun showError(errCode: String) {
        view.hideProgress()
        if ("1" == view.orderId) view.showToast(errCode) else view.showError(errCode)
    }

    override fun showExchangeOrderInfo(data: GetExchangeOrderInfoResult) {
        view.hideProgress()
        view.showExchangeOrder(data)
    }
}
