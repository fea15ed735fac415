/*
 * Exposes a static ChannelManager comparison of two Channel objects as a java.util.Comparator, so
 * it can be handed to sorting calls.
 */
package com.live.epg;

import com.rentarex.result.Channel;

import java.util.Comparator;

public final class ChannelManagerLambda3 implements Comparator {
    public static final ChannelManagerLambda3 INSTANCE = new ChannelManagerLambda3();

    private ChannelManagerLambda3() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Sign and ordering come only from the ChannelManager method.
        return ChannelManager._lambda$YRUoMHtiI9McnM1DlltHWSOqaEo((Channel) obj, (Channel) obj2);
    }
}
