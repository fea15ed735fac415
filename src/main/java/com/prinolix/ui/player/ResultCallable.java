/*
 * Deferred task whose call returns VodPlayFragment.loadResult for the bound fragment, computed on
 * the calling thread.
 */
package com.prinolix.ui.player;

import java.util.concurrent.Callable;

final class ResultCallable implements Callable {
    private final VodPlayFragment fragment;

    ResultCallable(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        return VodPlayFragment.loadResult(fragment);
    }
}
