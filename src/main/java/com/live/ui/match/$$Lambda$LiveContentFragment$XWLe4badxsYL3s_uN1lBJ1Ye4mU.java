/*
 * Consumer that hands each List emitted by an RxJava stream, together with the captured fragment,
 * to a static LiveContentFragment handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

import java.util.List;

public final /* synthetic */ class $$Lambda$LiveContentFragment$XWLe4badxsYL3s_uN1lBJ1Ye4mU implements Consumer {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$XWLe4badxsYL3s_uN1lBJ1Ye4mU(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void accept(Object obj) {
        LiveContentFragment._lambda$XWLe4badxsYL3s_uN1lBJ1Ye4mU(this.f$0, (List) obj);
    }
}
