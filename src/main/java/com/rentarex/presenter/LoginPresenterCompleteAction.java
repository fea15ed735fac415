/*
 * Completion callback with no state: each run forwards to LoginPresenter.forwardLoginComplete, so
 * one shared instance serves every use.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Action;

public final class LoginPresenterCompleteAction implements Action {

    public static final LoginPresenterCompleteAction INSTANCE =
            new LoginPresenterCompleteAction();

    private LoginPresenterCompleteAction() {}

    @Override
    public void run() {
        LoginPresenter.forwardLoginComplete();
    }
}
