/*
 * RxJava Function holding one InfoBarBean; each incoming item is cast to InfoBarBean and
 * LivePlayPresenter.combineWith is called with the held bean first and the incoming one second.
 */
package com.live.channel.list.presenter;

import com.live.bean.InfoBarBean;

import io.reactivex.functions.Function;

public final class InfoBarCombineMapper implements Function {
    public final InfoBarBean infoBarBean;

    public InfoBarCombineMapper(InfoBarBean infoBarBean) {
        this.infoBarBean = infoBarBean;
    }

    @Override
    public final Object apply(Object obj) {
        return LivePlayPresenter.combineWith(this.infoBarBean, (InfoBarBean) obj);
    }
}
