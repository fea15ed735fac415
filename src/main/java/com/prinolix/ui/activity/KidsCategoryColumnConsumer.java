/*
 * Receives each emitted item, casts it to ChildColumn and passes it with the held activity to
 * handleChildColumn; because Consumer is raw here, a non-ChildColumn item throws
 * ClassCastException.
 */
package com.prinolix.ui.activity;

import com.rentarex.result.ChildColumn;

import io.reactivex.functions.Consumer;

public final class KidsCategoryColumnConsumer implements Consumer {
    public final KidsCategoryActivity activity;

    public KidsCategoryColumnConsumer(KidsCategoryActivity kidsCategoryActivity) {
        this.activity = kidsCategoryActivity;
    }

    @Override
    public final void accept(Object obj) {
        KidsCategoryActivity.handleChildColumn(this.activity, (ChildColumn) obj);
    }
}
