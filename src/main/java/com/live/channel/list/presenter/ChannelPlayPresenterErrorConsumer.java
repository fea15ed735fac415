/*
 * RxJava Consumer holding one InfoBarListener. It casts each item to Throwable and passes the
 * listener, then the throwable, to a static ChannelPlayPresenter helper.
 */
package com.live.channel.list.presenter;

import com.live.view.player.InfoBarListener;

import io.reactivex.functions.Consumer;

public final class ChannelPlayPresenterErrorConsumer implements Consumer {
    public final InfoBarListener f$0;

    public ChannelPlayPresenterErrorConsumer(InfoBarListener infoBarListener) {
        this.f$0 = infoBarListener;
    }

    @Override
    public final void accept(Object obj) {
        ChannelPlayPresenter._lambda$5x50i7Kym2RtYd2GPwi4ArDHjhw(this.f$0, (Throwable) obj);
    }
}
