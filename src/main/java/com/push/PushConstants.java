package com.push;

public final class PushConstants {
    /** Device type the push registration reports for a TV box. */
    public static final String DEVICE_TYPE_BOX = "box";

    private PushConstants() {
    }
}
