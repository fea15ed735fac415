/*
 * Wraps HomePresenter.mapHeartBeat as an RxJava Function, converting each HeartBeatBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.HeartBeatBean;

import io.reactivex.functions.Function;

public final class HomePresenterHeartBeatFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterHeartBeatFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapHeartBeat(this.presenter, (HeartBeatBean) bean);
    }
}
