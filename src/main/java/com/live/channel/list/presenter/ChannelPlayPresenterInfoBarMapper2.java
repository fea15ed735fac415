/*
 * Stateless RxJava Function, shared as INSTANCE. It maps each InfoBarBean through a static
 * ChannelPlayPresenter helper and, unlike the other info bar mapper, captures no bean of its own.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;

import io.reactivex.functions.Function;

public final class ChannelPlayPresenterInfoBarMapper2 implements Function {
    public static final ChannelPlayPresenterInfoBarMapper2 INSTANCE = new ChannelPlayPresenterInfoBarMapper2();

    private ChannelPlayPresenterInfoBarMapper2() {
    }

    @Override
    public final Object apply(Object obj) {
        return ChannelPlayPresenter._lambda$JR7DzQKqUfLfpc_$_pao6lhhG6QFk((InfoBarBean) obj);
    }
}
