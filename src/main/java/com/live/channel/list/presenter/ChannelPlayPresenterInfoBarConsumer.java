/*
 * RxJava Consumer that passes each InfoBarBean item, together with the InfoBarListener captured
 * when it was built, to a static ChannelPlayPresenter helper.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;
import com.live.view.player.InfoBarListener;

import io.reactivex.functions.Consumer;

public final class ChannelPlayPresenterInfoBarConsumer implements Consumer {
    public final InfoBarListener f$0;

    public ChannelPlayPresenterInfoBarConsumer(InfoBarListener infoBarListener) {
        this.f$0 = infoBarListener;
    }

    @Override
    public final void accept(Object obj) {
        // A non-InfoBarBean item raises ClassCastException before the listener is involved.
        ChannelPlayPresenter._lambda$bgKWCHpSu_c1K0Nvz1yDqG6NaHw(this.f$0, (InfoBarBean) obj);
    }
}
