/*
 * Wraps HomePresenter.mapFilterGenre as an RxJava Function, converting each FilterGenreBean with
 * the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.FilterGenreBean;

import io.reactivex.functions.Function;

public final class HomePresenterFilterGenreFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterFilterGenreFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapFilterGenre(this.presenter, (FilterGenreBean) bean);
    }
}
