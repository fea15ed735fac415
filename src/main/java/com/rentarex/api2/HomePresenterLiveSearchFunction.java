/*
 * Wraps HomePresenter.mapLiveSearch as an RxJava Function, converting each LiveSearchBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.LiveSearchBean;

import io.reactivex.functions.Function;

public final class HomePresenterLiveSearchFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterLiveSearchFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapLiveSearch(this.presenter, (LiveSearchBean) bean);
    }
}
