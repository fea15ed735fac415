/*
 * RxJava Consumer with no state, shared through INSTANCE. It casts each value it receives to
 * Throwable and passes it to the static HomeActivity.lambda$onError$5.
 */
package com.main.ui.activity;

import io.reactivex.functions.Consumer;

public final class $$Lambda$HomeActivity$lkLfvcVZFhfhf9oCAx8pvgXadJ0 implements Consumer {
    public static final $$Lambda$HomeActivity$lkLfvcVZFhfhf9oCAx8pvgXadJ0 INSTANCE = new $$Lambda$HomeActivity$lkLfvcVZFhfhf9oCAx8pvgXadJ0();

    private $$Lambda$HomeActivity$lkLfvcVZFhfhf9oCAx8pvgXadJ0() {
    }

    @Override
    public final void accept(Object obj) {
        HomeActivity.lambda$onError$5((Throwable) obj);
    }
}
