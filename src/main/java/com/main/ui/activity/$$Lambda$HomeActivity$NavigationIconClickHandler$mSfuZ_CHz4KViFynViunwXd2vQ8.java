/*
 * RxJava Consumer bound to a HomeActivity. It casts each value it receives to Boolean and passes
 * it with the activity to HomeActivity.NavigationIconClickHandler.lambda$null$0.
 */
package com.main.ui.activity;

import io.reactivex.functions.Consumer;

public final class $$Lambda$HomeActivity$NavigationIconClickHandler$mSfuZ_CHz4KViFynViunwXd2vQ8 implements Consumer {
    public final HomeActivity f$0;

    public $$Lambda$HomeActivity$NavigationIconClickHandler$mSfuZ_CHz4KViFynViunwXd2vQ8(HomeActivity homeActivity) {
        this.f$0 = homeActivity;
    }

    @Override
    public final void accept(Object obj) {
        HomeActivity.NavigationIconClickHandler.lambda$null$0(this.f$0, (Boolean) obj);
    }
}
