/*
 * Wraps HomePresenter.mapGetQrResult as an RxJava Function, converting each GetQrResultBean with
 * the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetQrResultBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetQrResultFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetQrResultFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetQrResult(this.presenter, (GetQrResultBean) bean);
    }
}
