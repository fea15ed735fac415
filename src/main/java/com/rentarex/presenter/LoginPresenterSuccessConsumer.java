/*
 * Stateless success callback that hands each LoginResult to the static
 * LoginPresenter.handleLoginResult, exposed only through the shared INSTANCE.
 */
package com.rentarex.presenter;

import com.rentarex.result.LoginResult;

import io.reactivex.functions.Consumer;

public final class LoginPresenterSuccessConsumer implements Consumer<LoginResult> {

    public static final LoginPresenterSuccessConsumer INSTANCE =
            new LoginPresenterSuccessConsumer();

    private LoginPresenterSuccessConsumer() {}

    @Override
    public void accept(final LoginResult result) {
        LoginPresenter.handleLoginResult(result);
    }
}
