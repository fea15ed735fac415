/*
 * Wraps HomePresenter.mapGetExchangeOrderInfo as an RxJava Function, converting each
 * GetExchangeOrderInfoBean item with the presenter stored at construction time.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetExchangeOrderInfoBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetExchangeOrderInfoFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetExchangeOrderInfoFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetExchangeOrderInfo(this.presenter, (GetExchangeOrderInfoBean) bean);
    }
}
