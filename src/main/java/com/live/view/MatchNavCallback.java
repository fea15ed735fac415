package com.live.view;

/**
 * A callback with two focus-movement queries and a selection notification, each keyed by an
 * integer index.
 */
public interface MatchNavCallback {
    boolean moveFocusDown(int index);

    void onItemSelected(int index);

    boolean moveFocusUp(int index);
}
