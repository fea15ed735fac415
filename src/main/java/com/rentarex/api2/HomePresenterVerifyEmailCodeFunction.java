/*
 * Wraps HomePresenter.mapVerifyEmailCode as an RxJava Function, converting each
 * VerifyEmailCodeBean item with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.VerifyEmailCodeBean;

import io.reactivex.functions.Function;

public final class HomePresenterVerifyEmailCodeFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterVerifyEmailCodeFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapVerifyEmailCode(this.presenter, (VerifyEmailCodeBean) bean);
    }
}
