/*
 * Acts as an RxJava mapping step: it hands a raw List to LiveContentFragment.loadColumnPosters and
 * emits whatever that call returns.
 */
package com.live.ui.fragment;

import io.reactivex.functions.Function;

import java.util.List;

public final class ColumnPosterMapper implements Function<List, Object> {

    /**
     * It is stateless, so a single shared instance serves every stream.
     */
    public static final ColumnPosterMapper INSTANCE = new ColumnPosterMapper();

    private ColumnPosterMapper() {
    }

    @Override
    public Object apply(List sections) throws Exception {
        return LiveContentFragment.loadColumnPosters(sections);
    }
}
