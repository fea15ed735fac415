/*
 * RxJava consumer that casts each item to String and passes it to showTitle for the captured
 * activity; other types throw ClassCastException.
 */
package com.download.activity;

import io.reactivex.functions.Consumer;

public final class LocalPlayTitleListener implements Consumer {

    public final LocalPlayActivity activity;

    public LocalPlayTitleListener(LocalPlayActivity localPlayActivity) {
        super();
        activity = localPlayActivity;
    }

    @Override
    public final void accept(Object title) {
        LocalPlayActivity.showTitle(activity, (String) title);
    }
}
