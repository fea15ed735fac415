/*
 * RxJava Function holding a Channel and an InfoBarBean fixed at construction; each incoming item
 * is cast to InfoBarBean and passed third to LivePlayPresenter.combineInfo, after the held channel
 * and bean, and that result is returned.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;
import com.rentarex.result.Channel;

import io.reactivex.functions.Function;

public final class InfoBarCombiner implements Function {
    public final Channel channel;
    public final InfoBarBean infoBarBean;

    public InfoBarCombiner(Channel channel, InfoBarBean infoBarBean) {
        this.channel = channel;
        this.infoBarBean = infoBarBean;
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.combineInfo(this.channel, this.infoBarBean, (InfoBarBean) obj);
    }
}
