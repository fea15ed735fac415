/*
 * Maps a string to whatever HomePresenter.loadDeviceTagData returns for that string and the
 * HomePresenter captured at construction.
 */
package com.prinolix.d.b.a;

import io.reactivex.functions.Function;

public final class HomeLoadDeviceTagFunction implements Function<String, Object> {
    public final HomePresenter presenter;

    public HomeLoadDeviceTagFunction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(String str) {
        return HomePresenter.loadDeviceTagData(this.presenter, str);
    }
}
