package com.rentarex.presenter;

import com.rentarex.result.UserFeedResponse;

import io.reactivex.functions.Consumer;

/**
 * Pairs with FeedbackPresenterErrorConsumer; each response goes to handleFeedResponse of the
 * captured presenter.
 */
public final class FeedbackPresenterResultConsumer implements Consumer<UserFeedResponse> {

    public final FeedbackPresenter presenter;

    public FeedbackPresenterResultConsumer(final FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final UserFeedResponse response) {
        presenter.handleFeedResponse(response);
    }
}
