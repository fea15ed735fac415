/*
 * Wraps HomePresenter.mapChangeBindEmail as an RxJava Function, converting each
 * ChangeBindEmailBean item with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.ChangeBindEmailBean;

import io.reactivex.functions.Function;

public final class HomePresenterChangeBindEmailFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterChangeBindEmailFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapChangeBindEmail(this.presenter, (ChangeBindEmailBean) bean);
    }
}
