/*
 * Wraps HomePresenter.mapBindPhone as an RxJava Function, converting each BindPhoneBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.BindPhoneBean;

import io.reactivex.functions.Function;

public final class HomePresenterBindPhoneFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterBindPhoneFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapBindPhone(this.presenter, (BindPhoneBean) bean);
    }
}
