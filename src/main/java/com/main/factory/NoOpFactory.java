/*
 * Supplies a MainServiceKey implementation that has no members of its own, and builds a new one on
 * every create call.
 */
package com.main.factory;

import com.component.api.MainServiceKey;

public final class NoOpFactory {
    public static final MainServiceKey create() {
        return (MainServiceKey) new NoOpImpl();
    }

    public static final class NoOpImpl implements MainServiceKey {
        NoOpImpl() {
        }
    }
}
