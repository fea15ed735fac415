/*
 * Wraps HomePresenter.mapReportHardInfo as an RxJava Function, converting each ReportHardInfoBean
 * with the presenter stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.ReportHardInfoBean;

import io.reactivex.functions.Function;

public final class HomePresenterReportHardInfoFunction implements Function {
    public final HomePresenter presenter;

    public HomePresenterReportHardInfoFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object bean) {
        return HomePresenter.mapReportHardInfo(this.presenter, (ReportHardInfoBean) bean);
    }
}
