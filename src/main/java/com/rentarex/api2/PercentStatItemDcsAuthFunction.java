/*
 * Wraps PercentStatItem.mapDcsAuth as an RxJava Function, converting each DcsAuthBean with the
 * PercentStatItem stored at construction.
 */
package com.rentarex.api2;

import com.rentarex.bean.DcsAuthBean;

import io.reactivex.functions.Function;

public final class PercentStatItemDcsAuthFunction implements Function {
    public final PercentStatItem percentStatItem;

    public PercentStatItemDcsAuthFunction(PercentStatItem percentStatItem) {
        this.percentStatItem = percentStatItem;
    }

    @Override
    public final Object apply(Object bean) {
        return PercentStatItem.mapDcsAuth(this.percentStatItem, (DcsAuthBean) bean);
    }
}
