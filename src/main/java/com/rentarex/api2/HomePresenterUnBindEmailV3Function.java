/*
 * Wraps HomePresenter.mapUnBindEmailV3 as an RxJava Function, converting each UnBindEmailV3Bean
 * with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.UnBindEmailV3Bean;

import io.reactivex.functions.Function;

public final class HomePresenterUnBindEmailV3Function implements Function {
    public final HomePresenter presenter;

    public HomePresenterUnBindEmailV3Function(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapUnBindEmailV3(this.presenter, (UnBindEmailV3Bean) bean);
    }
}
