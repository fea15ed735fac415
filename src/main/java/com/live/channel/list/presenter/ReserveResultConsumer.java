/*
 * RxJava callback that captures a reserved flag and a presenter at creation; on each emitted
 * Boolean it calls ChannelEpgPresenter.onReserveResult with the flag first, then the presenter,
 * then the value.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ReserveResultConsumer implements Consumer {
    public final boolean reserved;
    public final ChannelEpgPresenter presenter;

    public ReserveResultConsumer(boolean reserved, ChannelEpgPresenter presenter) {
        this.reserved = reserved;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ChannelEpgPresenter.onReserveResult(this.reserved, this.presenter, (Boolean) obj);
    }
}
