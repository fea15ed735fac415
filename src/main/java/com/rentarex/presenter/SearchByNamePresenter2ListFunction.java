/*
 * Stateless mapping step that turns a raw List into whatever
 * SearchByNamePresenter2.SearchByNameObserver.toSearchItems produces.
 */
package com.rentarex.presenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class SearchByNamePresenter2ListFunction implements Function<List, Object> {

    /**
     * Holding no state, this single instance is shared by every caller.
     */
    public static final SearchByNamePresenter2ListFunction INSTANCE =
            new SearchByNamePresenter2ListFunction();

    private SearchByNamePresenter2ListFunction() {}

    @Override
    public Object apply(final List objects) throws Exception {
        return SearchByNamePresenter2.SearchByNameObserver.toSearchItems(objects);
    }
}
