/*
 * Wraps HomePresenter.mapCustomerService as an RxJava Function, converting each
 * CustomerServiceBean item with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.CustomerServiceBean;

import io.reactivex.functions.Function;

public final class HomePresenterCustomerServiceFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterCustomerServiceFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapCustomerService(this.presenter, (CustomerServiceBean) bean);
    }
}
