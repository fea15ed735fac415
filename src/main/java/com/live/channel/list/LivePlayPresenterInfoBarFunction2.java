/*
 * An RxJava Function that holds a Channel and its LivePlayPresenter. Each incoming InfoBarBean is
 * cast, and apply returns what fetchEmitAdJson$lambda35 produces from the channel, presenter and
 * bean.
 */
package com.live.channel.list;

import com.live.bean.InfoBarBean;
import com.rentarex.result.Channel;

import io.reactivex.functions.Function;

public final class LivePlayPresenterInfoBarFunction2 implements Function {
    public final Channel channel;
    public final LivePlayPresenter presenter;

    public LivePlayPresenterInfoBarFunction2(Channel channel, LivePlayPresenter livePlayPresenter) {
        this.channel = channel;
        this.presenter = livePlayPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // An input that is not an InfoBarBean throws ClassCastException before the presenter
        // method runs.
        return LivePlayPresenter.fetchEmitAdJson$lambda35(this.channel, this.presenter, (InfoBarBean) obj);
    }
}
