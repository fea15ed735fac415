/*
 * Action bound to one PersonPresenter, and each run calls the static
 * PersonPresenter.onWorksTerminate with that presenter.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Action;

public final class PersonPresenterTerminateAction implements Action {

    public final PersonPresenter presenter;

    public PersonPresenterTerminateAction(final PersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PersonPresenter.onWorksTerminate(presenter);
    }
}
