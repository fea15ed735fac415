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

/**
 * Loads either a regular order or an exchange order, chosen by the view's orderId.
 */
class OrderInfoPresenter (private var activity: BaseActivity, private var view: ExchangeContract.ExchangeView)
    : ExchangeContract.ExchangePresenter, OrderInfoCallback, ExchangeOrderInfoCallback {
    private val orderModel: GetOrderInfoPresenter by lazy {
        GetOrderInfoPresenter(this)
    }

    private val exchangeModel: GetExchangeOrderInfoPresenter by lazy {
        GetExchangeOrderInfoPresenter(this)
    }

    override fun onStart() {
        // Personal-identity users load nothing here, and the progress state is left unchanged.
        if (UserSessionManager.isPersonalIdentity()) {
            return
        }
        // orderId works as a type selector: "0" loads order info and "1" loads exchange order
        // info. Any other value loads nothing.
        if ("0" == view.orderId) {
            view.hideProgress()
            orderModel.loadOrderInfo()
        }
        else if ("1" == view.orderId) {
            view.hideProgress()
            exchangeModel.loadExchangeOrderInfo()
        }
    }

    override fun onStop3() {
    }

    override fun <T : Any> bindToLifecycle(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun onOrderInfoLoaded(data: GetOrderInfoResult) {
        view.showPayPending()
        view.showOrderInfo(data)
    }

    /**
     * Regular-order errors go to showError, while exchange-order errors go to showToast.
     */
    override fun onOrderInfoError(errCode: String) {
        view.showPayPending()
        view.showError(errCode)
    }

    override fun onExchangeOrderInfoLoaded(data: GetExchangeOrderInfoResult) {
        view.showPayPending()
        view.showExchangeOrder(data)
    }

    override fun onExchangeOrderInfoError(errCode: String) {
        view.showPayPending()
        view.showToast(errCode)
    }
}
