/*
 * Wraps HomePresenter.mapFreeTime as an RxJava Function, converting each FreeTimeBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.FreeTimeBean;

import io.reactivex.functions.Function;

public final class HomePresenterFreeTimeFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterFreeTimeFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapFreeTime(this.presenter, (FreeTimeBean) bean);
    }
}
