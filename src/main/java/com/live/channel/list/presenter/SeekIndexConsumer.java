/*
 * RxJava Consumer bound to one LivePlayPresenter: each received item is cast to Integer and passed
 * with the presenter to LivePlayPresenter.onSeekIndex.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class SeekIndexConsumer implements Consumer {
    public final LivePlayPresenter livePlayPresenter;

    public SeekIndexConsumer(LivePlayPresenter livePlayPresenter) {
        this.livePlayPresenter = livePlayPresenter;
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.onSeekIndex(this.livePlayPresenter, (Integer) obj);
    }
}
