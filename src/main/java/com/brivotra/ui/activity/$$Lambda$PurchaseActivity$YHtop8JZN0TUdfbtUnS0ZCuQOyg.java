/*
 * Serves as a stateless RxJava Function that maps each String item to whatever a static
 * PurchaseActivity handler returns for it.
 */
package com.brivotra.ui.activity;

import io.reactivex.functions.Function;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$PurchaseActivity$YHtop8JZN0TUdfbtUnS0ZCuQOyg implements Function {
    /**
     * One shared instance suffices because nothing is captured, so it can be reused across
     * subscriptions.
     */
    public static final /* synthetic */ $$Lambda$PurchaseActivity$YHtop8JZN0TUdfbtUnS0ZCuQOyg INSTANCE = new $$Lambda$PurchaseActivity$YHtop8JZN0TUdfbtUnS0ZCuQOyg();

    private /* synthetic */ $$Lambda$PurchaseActivity$YHtop8JZN0TUdfbtUnS0ZCuQOyg() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return PurchaseActivity._lambda$YHtop8JZN0TUdfbtUnS0ZCuQOyg((String) obj);
    }
}
