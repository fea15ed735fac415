/*
 * Wraps HomePresenter.mapSnToken as an RxJava Function, converting each SnTokenBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.SnTokenBean;

import io.reactivex.functions.Function;

public final class HomePresenterSnTokenFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterSnTokenFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapSnToken(this.presenter, (SnTokenBean) bean);
    }
}
