/*
 * Singleton wrapping a static int that starts at 0 and is read and written through getValue and
 * setValue.
 */
package com.rentarex.cdn;

public final class ValueHolder {
    public static final ValueHolder INSTANCE = new ValueHolder();
    private static int value;

    private ValueHolder() {
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int newValue) {
        value = newValue;
    }
}
