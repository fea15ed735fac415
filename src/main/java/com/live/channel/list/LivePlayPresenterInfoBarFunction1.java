/*
 * An RxJava Function that holds one InfoBarBean and one Channel. Each incoming InfoBarBean is cast
 * and combined with them, and apply returns getOverCategoryChannels$lambda162's result.
 */
package com.live.channel.list;

import com.live.bean.InfoBarBean;
import com.rentarex.result.Channel;

import io.reactivex.functions.Function;

public final class LivePlayPresenterInfoBarFunction1 implements Function {
    public final InfoBarBean infoBarBean;
    public final Channel channel;

    public LivePlayPresenterInfoBarFunction1(InfoBarBean infoBarBean, Channel channel) {
        this.infoBarBean = infoBarBean;
        this.channel = channel;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The held bean comes before the channel, and the streamed bean comes last.
        return LivePlayPresenter.getOverCategoryChannels$lambda162(this.infoBarBean, this.channel, (InfoBarBean) obj);
    }
}
