/*
 * Stateless RxJava Function that casts each incoming item to InfoBarBean and returns
 * LivePlayPresenter.toIcons's result for it; the private constructor keeps INSTANCE as the only
 * object.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;

import io.reactivex.functions.Function;

public final class IconMapper implements Function {
    public static final IconMapper INSTANCE = new IconMapper();

    private IconMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.toIcons((InfoBarBean) obj);
    }
}
