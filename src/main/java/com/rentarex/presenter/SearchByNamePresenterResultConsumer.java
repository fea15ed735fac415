/*
 * Captures a presenter, a SearchByNameResult and a search keyword, then hands each incoming List
 * to SearchByNamePresenter.SearchByNameObserver.handleSearchResults along with them.
 */
package com.rentarex.presenter;

import com.rentarex.result.SearchByNameResult;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class SearchByNamePresenterResultConsumer implements Consumer<List> {

    public final SearchByNamePresenter presenter;
    /**
     * Fixed at construction, so every list received is handled against the same result object and
     * keyword.
     */
    public final SearchByNameResult result;
    public final String keyword;

    public SearchByNamePresenterResultConsumer(final SearchByNamePresenter presenter,
                                               final SearchByNameResult result,
                                               final String keyword) {
        this.presenter = presenter;
        this.result = result;
        this.keyword = keyword;
    }

    @Override
    public void accept(final List items) {
        // The argument order is presenter, result, keyword, then the list just received.
        SearchByNamePresenter.SearchByNameObserver.handleSearchResults(presenter, result, keyword, items);
    }
}
