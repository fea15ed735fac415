/*
 * Wraps HomePresenter.mapStartPlayVod as an RxJava Function, converting each StartPlayVODBean with
 * the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.StartPlayVODBean;

import io.reactivex.functions.Function;

public final class HomePresenterStartPlayVodFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterStartPlayVodFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapStartPlayVod(this.presenter, (StartPlayVODBean) bean);
    }
}
