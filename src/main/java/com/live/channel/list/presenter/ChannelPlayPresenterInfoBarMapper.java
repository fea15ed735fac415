/*
 * RxJava Function that closes over one InfoBarBean. Each incoming InfoBarBean goes, after the
 * captured one, to a static ChannelPlayPresenter helper whose result is returned as the mapped
 * value.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;

import io.reactivex.functions.Function;

public final class ChannelPlayPresenterInfoBarMapper implements Function {
    public final InfoBarBean f$0;

    public ChannelPlayPresenterInfoBarMapper(InfoBarBean infoBarBean) {
        this.f$0 = infoBarBean;
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPlayPresenter._lambda$6t9cEcoPFzJxRCyMcHoSgMHJSk8(this.f$0, (InfoBarBean) obj);
    }
}
