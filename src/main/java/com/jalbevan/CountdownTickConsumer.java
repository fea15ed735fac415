/*
 * Consumer of Long values that forwards each one, with a stored Context, to
 * AdManager.lambda$null$18. Items that are not Long fail the cast.
 */
package com.jalbevan;

import android.content.Context;

import io.reactivex.functions.Consumer;

public final class CountdownTickConsumer implements Consumer {
    public final Context context;

    public CountdownTickConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        AdManager.lambda$null$18(this.context, (Long) obj);
    }
}
