package com.rentarex.presenter;

import io.reactivex.functions.Consumer;

/**
 * Each Throwable goes to handleFeedbackError along with the presenter captured at construction.
 */
public final class FeedbackPresenterErrorConsumer implements Consumer<Throwable> {

    public final FeedbackPresenter presenter;

    public FeedbackPresenterErrorConsumer(final FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Throwable throwable) {
        FeedbackPresenter.handleFeedbackError(presenter, throwable);
    }
}
