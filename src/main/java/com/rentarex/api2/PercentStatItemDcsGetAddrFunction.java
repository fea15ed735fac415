/*
 * Wraps PercentStatItem.mapDcsGetAddr as an RxJava Function, converting each DcsGetAddrBean item
 * with the PercentStatItem stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.DcsGetAddrBean;

import io.reactivex.functions.Function;

public final class PercentStatItemDcsGetAddrFunction implements Function {
    public final PercentStatItem percentStatItem;

    public PercentStatItemDcsGetAddrFunction(PercentStatItem percentStatItem) {
        this.percentStatItem = percentStatItem;
    }

    @Override
    public final Object apply(Object bean) {
        return PercentStatItem.mapDcsGetAddr(this.percentStatItem, (DcsGetAddrBean) bean);
    }
}
