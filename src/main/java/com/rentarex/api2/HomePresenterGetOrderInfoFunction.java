/*
 * Wraps HomePresenter.mapGetOrderInfo as an RxJava Function, converting each GetOrderInfoBean with
 * the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetOrderInfoBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetOrderInfoFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetOrderInfoFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetOrderInfo(this.presenter, (GetOrderInfoBean) bean);
    }
}
