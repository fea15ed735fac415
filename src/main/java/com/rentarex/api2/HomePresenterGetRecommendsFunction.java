/*
 * Wraps HomePresenter.mapGetRecommends as an RxJava Function, converting each GetRecommendsBean
 * with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetRecommendsBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetRecommendsFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetRecommendsFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetRecommends(this.presenter, (GetRecommendsBean) bean);
    }
}
