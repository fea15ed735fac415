/*
 * Wraps HomePresenter.mapGetShelve as an RxJava Function, converting each GetShelveBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetShelveBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetShelveFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetShelveFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetShelve(this.presenter, (GetShelveBean) bean);
    }
}
