/*
 * Forwards each RxJava Notification to DetailPresenter.onSubTitleNotification, together with the
 * presenter and text fixed at construction.
 */
package com.rentarex.api2;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;

public final class DetailPresenterSubTitleNotificationConsumer implements Consumer {
    public final DetailPresenter detailPresenter;
    public final String text;

    public DetailPresenterSubTitleNotificationConsumer(DetailPresenter detailPresenter, String text) {
        this.detailPresenter = detailPresenter;
        this.text = text;
    }

    @Override
    public final void accept(Object notification) {
        // The cast is unchecked at compile time because Consumer is raw; only a Notification or
        // null gets past it.
        DetailPresenter.onSubTitleNotification(this.detailPresenter, this.text, (Notification) notification);
    }
}
