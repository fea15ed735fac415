/*
 * Wraps HomePresenter.mapAllMatch as an RxJava Function, converting each AllMatchBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.AllMatchBean;

import io.reactivex.functions.Function;

public final class HomePresenterAllMatchFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterAllMatchFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapAllMatch(this.presenter, (AllMatchBean) bean);
    }
}
