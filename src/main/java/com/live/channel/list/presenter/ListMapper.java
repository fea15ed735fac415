/*
 * Stateless RxJava Function that casts each incoming item to List and returns
 * LivePlayPresenter.mapList's result; the private constructor keeps INSTANCE as the only object.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListMapper implements Function {
    public static final ListMapper INSTANCE = new ListMapper();

    private ListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.mapList((List) obj);
    }
}
