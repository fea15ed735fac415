/*
 * RxJava Function that fixes a presenter, an int index and a list at construction, then maps each
 * incoming List by calling LivePlayPresenter.mapChannelsAt with all four. The captured list is
 * kept by reference, so later changes to it are seen here.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelsAtMapper implements Function {
    public final LivePlayPresenter livePlayPresenter;
    public final int index;
    public final List list;

    public ChannelsAtMapper(LivePlayPresenter livePlayPresenter, int i, List list) {
        this.livePlayPresenter = livePlayPresenter;
        this.index = i;
        this.list = list;
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.mapChannelsAt(this.livePlayPresenter, this.index, this.list, (List) obj);
    }
}
