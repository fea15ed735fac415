/*
 * Wraps HomePresenter.mapGetPackage as an RxJava Function, converting each GetPackageBean with the
 * presenter given at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.GetPackageBean;

import io.reactivex.functions.Function;

public final class HomePresenterGetPackageFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterGetPackageFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapGetPackage(this.presenter, (GetPackageBean) bean);
    }
}
