/*
 * Wraps HomePresenter.mapGetColumnContents as an RxJava Function, converting each
 * GetColumnContentsBean item with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetColumnContentsBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetColumnContentsFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetColumnContentsFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetColumnContents(this.presenter, (GetColumnContentsBean) bean);
    }
}
