/*
 * Stateless singleton Consumer that hands each Throwable to LoginChangeListener.logError; it holds
 * no presenter, so it can be shared.
 */
package com.prinolix.presenter.content.viewpager;

import io.reactivex.functions.Consumer;

public final class LoginChangeLogErrorConsumer implements Consumer {
    public static final LoginChangeLogErrorConsumer INSTANCE = new LoginChangeLogErrorConsumer();

    private LoginChangeLogErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ViewPagerPresenter.LoginChangeListener.logError((Throwable) obj);
    }
}
