/*
 * Wraps HomePresenter.mapLogin as an RxJava Function, converting each LoginBean with the presenter
 * given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.LoginBean;

import io.reactivex.functions.Function;

public final class HomePresenterLoginFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterLoginFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapLogin(this.presenter, (LoginBean) bean);
    }
}
