/*
 * Wraps HomePresenter.mapCheckVerifiCode as an RxJava Function, converting each
 * CheckVerifiCodeBean item with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.CheckVerifiCodeBean;

import io.reactivex.functions.Function;

public final class HomePresenterCheckVerifiCodeFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterCheckVerifiCodeFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapCheckVerifiCode(this.presenter, (CheckVerifiCodeBean) bean);
    }
}
