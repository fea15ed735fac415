package com.rentarex.presenter;

import io.reactivex.functions.Consumer;

/**
 * Each Throwable goes to handleFeedError of the presenter captured at construction.
 */
public final class FeedbackPresenterErrorConsumer implements Consumer<Throwable> {

    public final FeedbackPresenter presenter;

    public FeedbackPresenterErrorConsumer(final FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Throwable throwable) {
        presenter.handleFeedError(throwable);
    }
}
