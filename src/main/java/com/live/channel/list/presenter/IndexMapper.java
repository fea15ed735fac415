/*
 * RxJava Function bound to one LivePlayPresenter: each incoming item is cast to Integer and passed
 * with the presenter to LivePlayPresenter.mapIndex, whose result becomes the mapped item.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

public final class IndexMapper implements Function {
    public final LivePlayPresenter livePlayPresenter;

    public IndexMapper(LivePlayPresenter livePlayPresenter) {
        this.livePlayPresenter = livePlayPresenter;
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.mapIndex(this.livePlayPresenter, (Integer) obj);
    }
}
