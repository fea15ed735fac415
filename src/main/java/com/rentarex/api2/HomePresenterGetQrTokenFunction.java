/*
 * Wraps HomePresenter.mapGetQrToken as an RxJava Function, converting each GetQRTokenBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetQRTokenBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetQrTokenFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetQrTokenFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetQrToken(this.presenter, (GetQRTokenBean) bean);
    }
}
