/*
 * RxJava Consumer bound to a VodConfig. It casts each value it receives to ChildColumn and passes
 * it with the config to the static VodConfig.lambda$onChildColumn$0.
 */
package com.main.ui.vod;

import com.rentarex.result.ChildColumn;

import io.reactivex.functions.Consumer;

public final class $$Lambda$VodConfig$NbX7ZgdZFkWsoE9o9lRVkNn5Qi4 implements Consumer {
    public final VodConfig f$0;

    public $$Lambda$VodConfig$NbX7ZgdZFkWsoE9o9lRVkNn5Qi4(VodConfig vodConfig) {
        this.f$0 = vodConfig;
    }

    @Override
    public final void accept(Object obj) {
        VodConfig.lambda$onChildColumn$0(this.f$0, (ChildColumn) obj);
    }
}
