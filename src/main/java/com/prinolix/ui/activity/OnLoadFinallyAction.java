/*
 * RxJava Action that calls ActorDetailsActivity.onLoadFinally for the bound activity; because run
 * takes no arguments, it receives no value and no error.
 */
package com.prinolix.ui.activity;

import io.reactivex.functions.Action;

public final class OnLoadFinallyAction implements Action {
    public final ActorDetailsActivity activity;

    public OnLoadFinallyAction(ActorDetailsActivity actorDetailsActivity) {
        this.activity = actorDetailsActivity;
    }

    @Override
    public final void run() {
        ActorDetailsActivity.onLoadFinally(activity);
    }
}
