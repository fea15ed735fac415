/*
 * Wraps HomePresenter.mapEpg as an RxJava Function, converting each EpgBean with the presenter
 * given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.EpgBean;

import io.reactivex.functions.Function;

public final class HomePresenterEpgFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterEpgFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapEpg(this.presenter, (EpgBean) bean);
    }
}
