/*
 * Stateless mapping step that turns a raw List into whatever
 * SearchByNamePresenter.SearchByNameObserver.toSearchItems produces.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class SearchByNamePresenterListFunction implements Function<List, Object> {

    /**
     * Holding no state, this single instance is shared by every caller.
     */
    public static final SearchByNamePresenterListFunction INSTANCE =
            new SearchByNamePresenterListFunction();

    private SearchByNamePresenterListFunction() {}

    @Override
    public Object apply(final List objects) throws Exception {
        return SearchByNamePresenter.SearchByNameObserver.toSearchItems(objects);
    }
}
