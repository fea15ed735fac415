/*
 * RxJava Consumer bound to an InfoBarListener rather than a presenter; each received item is cast
 * to Throwable and passed with that listener to the static LivePlayPresenter.onInfoBarError.
 */
package com.live.channel.list.presenter;

import com.live.view.player.InfoBarListener;

import io.reactivex.functions.Consumer;

public final class InfoBarErrorConsumer implements Consumer {
    public final InfoBarListener infoBarListener;

    public InfoBarErrorConsumer(InfoBarListener infoBarListener) {
        this.infoBarListener = infoBarListener;
    }

    @Override
    public final void accept(Object obj) {
        LivePlayPresenter.onInfoBarError(this.infoBarListener, (Throwable) obj);
    }
}
