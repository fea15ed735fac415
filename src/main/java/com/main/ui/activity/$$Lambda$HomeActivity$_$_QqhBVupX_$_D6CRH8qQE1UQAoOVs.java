/*
 * RxJava Consumer bound to a HomeActivity. It casts each value it receives to Integer and passes
 * it with the activity to the static HomeActivity.lambda$null$3.
 */
package com.main.ui.activity;

import io.reactivex.functions.Consumer;

public final class $$Lambda$HomeActivity$_$_QqhBVupX_$_D6CRH8qQE1UQAoOVs implements Consumer {
    public final HomeActivity f$0;

    public $$Lambda$HomeActivity$_$_QqhBVupX_$_D6CRH8qQE1UQAoOVs(HomeActivity homeActivity) {
        this.f$0 = homeActivity;
    }

    @Override
    public final void accept(Object obj) {
        HomeActivity.lambda$null$3(this.f$0, (Integer) obj);
    }
}
