/*
 * RxJava Function that maps each InfoBarBean by calling a static ChannelPlayPresenter helper with
 * the Channel captured at construction. The helper's return value becomes the mapped result.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;
import com.rentarex.result.Channel;

import io.reactivex.functions.Function;

public final class ChannelPlayPresenterChannelMapper implements Function {
    public final Channel f$0;

    public ChannelPlayPresenterChannelMapper(Channel channel) {
        this.f$0 = channel;
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPlayPresenter._lambda$7QIwYfqpqPsvt_$_jlv_$_IfREunAY4(this.f$0, (InfoBarBean) obj);
    }
}
