/*
 * An RxJava Consumer that holds a Channel and an InfoBarListener. Each delivered value is cast to
 * InfoBarBean and passed with both to LivePlayPresenter.fetchEmitAdJson$lambda34.
 */
package com.live.channel.list;

import com.live.bean.InfoBarBean;
import com.live.view.player.InfoBarListener;
import com.rentarex.result.Channel;

import io.reactivex.functions.Consumer;

public final class LivePlayPresenterInfoBarConsumer implements Consumer {
    public final Channel channel;
    public final InfoBarListener infoBarListener;

    public LivePlayPresenterInfoBarConsumer(Channel channel, InfoBarListener infoBarListener) {
        this.channel = channel;
        this.infoBarListener = infoBarListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The channel and listener stay fixed for this consumer's lifetime, and only the
        // InfoBarBean changes per call.
        LivePlayPresenter.fetchEmitAdJson$lambda34(this.channel, this.infoBarListener, (InfoBarBean) obj);
    }
}
