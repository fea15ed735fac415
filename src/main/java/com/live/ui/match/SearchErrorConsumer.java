/*
 * An RxJava error consumer that casts the item it receives to Throwable and hands it to
 * SearchLiveFragment.printError.
 */
package com.live.ui.match;

import io.reactivex.functions.Consumer;

public final class SearchErrorConsumer implements Consumer {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final SearchErrorConsumer INSTANCE = new SearchErrorConsumer();

    private SearchErrorConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        SearchLiveFragment.printError((Throwable) obj);
    }
}
