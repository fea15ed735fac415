/*
 * Declares an empty exchange presenter extending BaseView, and a view driven with toast, progress
 * and error calls that supplies an order id and shows order and exchange-order results.
 */
package com.brivotra.account.contract;

import com.rentarex.result.GetExchangeOrderInfoResult;
import com.rentarex.result.GetOrderInfoResult;

import com.module.basemvp.callback.BaseView;

public final class ExchangeContract {
    public interface ExchangePresenter extends BaseView {

    }

    public interface ExchangeView {
        void showToast(String msg);
        void hideProgress();

        void showProgress();
        void showError(String error);

        String getOrderId();

        void showOrderInfo(GetOrderInfoResult orderInfoResult);

        void showExchangeOrder(GetExchangeOrderInfoResult orderInfo);
    }
}
