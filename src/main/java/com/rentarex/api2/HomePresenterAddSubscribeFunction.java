/*
 * Wraps HomePresenter.mapAddSubscribe as an RxJava Function, so each AddSubscribeBean item is
 * converted using the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.AddSubscribeBean;

import io.reactivex.functions.Function;

public final class HomePresenterAddSubscribeFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterAddSubscribeFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapAddSubscribe(this.presenter, (AddSubscribeBean) bean);
    }
}
