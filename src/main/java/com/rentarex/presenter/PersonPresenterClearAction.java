/*
 * Action bound to one PersonPresenter, and each run calls the static PersonPresenter.clearWorks
 * with that presenter.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Action;

public final class PersonPresenterClearAction implements Action {

    public final PersonPresenter presenter;

    public PersonPresenterClearAction(final PersonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PersonPresenter.clearWorks(presenter);
    }
}
