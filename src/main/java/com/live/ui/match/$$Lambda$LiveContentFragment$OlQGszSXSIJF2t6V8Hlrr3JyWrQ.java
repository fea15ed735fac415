/*
 * Stateless error callback that routes each Throwable from an RxJava stream to a static
 * LiveContentFragment handler.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class $$Lambda$LiveContentFragment$OlQGszSXSIJF2t6V8Hlrr3JyWrQ implements Consumer {
    public static final /* synthetic */ $$Lambda$LiveContentFragment$OlQGszSXSIJF2t6V8Hlrr3JyWrQ INSTANCE = new $$Lambda$LiveContentFragment$OlQGszSXSIJF2t6V8Hlrr3JyWrQ();

    private /* synthetic */ $$Lambda$LiveContentFragment$OlQGszSXSIJF2t6V8Hlrr3JyWrQ() {
    }

    @Override
    public final void accept(Object obj) {
        LiveContentFragment._lambda$OlQGszSXSIJF2t6V8Hlrr3JyWrQ((Throwable) obj);
    }
}
