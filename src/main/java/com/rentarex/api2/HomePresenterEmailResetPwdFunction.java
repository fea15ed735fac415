/*
 * Wraps HomePresenter.mapEmailResetPwd as an RxJava Function, converting each EmailResetPwdBean
 * with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.EmailResetPwdBean;

import io.reactivex.functions.Function;

public final class HomePresenterEmailResetPwdFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterEmailResetPwdFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapEmailResetPwd(this.presenter, (EmailResetPwdBean) bean);
    }
}
