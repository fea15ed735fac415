/*
 * Shared stateless Consumer that sends each Throwable to ViewPagerPresenter.logError, unlike
 * LoginChangeLogErrorConsumer, which uses the listener's logError.
 */
package com.prinolix.presenter.content.viewpager;

import io.reactivex.functions.Consumer;

public final class ViewPagerLogErrorConsumer implements Consumer {
    public static final ViewPagerLogErrorConsumer INSTANCE = new ViewPagerLogErrorConsumer();

    private ViewPagerLogErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ViewPagerPresenter.logError((Throwable) obj);
    }
}
