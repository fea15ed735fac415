/*
 * Holds one value set at construction and never changed afterwards.
 */
package com.rentarex.presenter;

public class ValueHolder<V> {
    private V value;

    public ValueHolder(final V value) {
        this.value = value;
    }

    /**
     * Readable only by subclasses and code in the same package.
     */
    protected final V getValue() {
        return value;
    }
}
