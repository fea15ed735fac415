/*
 * Stateless error callback that sends each Throwable to LoginPresenter.handleLoginError, and it
 * captures no presenter instance.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Consumer;

public final class LoginPresenterErrorConsumer implements Consumer<Throwable> {

    public static final LoginPresenterErrorConsumer INSTANCE =
            new LoginPresenterErrorConsumer();

    private LoginPresenterErrorConsumer() {}

    @Override
    public void accept(final Throwable error) {
        LoginPresenter.handleLoginError(error);
    }
}
