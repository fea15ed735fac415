/*
 * Wraps HomePresenter.mapShelveMatch as an RxJava Function, converting each ShelveMatchBean with
 * the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.ShelveMatchBean;

import io.reactivex.functions.Function;

public final class HomePresenterShelveMatchFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterShelveMatchFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapShelveMatch(this.presenter, (ShelveMatchBean) bean);
    }
}
