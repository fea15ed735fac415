/*
 * Passes each Disposable it receives to the static LoginPresenter.forwardDisposable.
 */
package com.rentarex.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class LoginPresenterForwardDisposableConsumer implements Consumer<Disposable> {

    /**
     * Nothing is captured, so this single instance is shared and the private constructor keeps it
     * that way.
     */
    public static final LoginPresenterForwardDisposableConsumer INSTANCE =
            new LoginPresenterForwardDisposableConsumer();

    private LoginPresenterForwardDisposableConsumer() {}

    @Override
    public void accept(final Disposable disposable) {
        LoginPresenter.forwardDisposable(disposable);
    }
}
