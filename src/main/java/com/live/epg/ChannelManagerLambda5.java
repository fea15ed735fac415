/*
 * Wraps a second static ChannelManager comparison of Channel objects as a Comparator, separate
 * from the ordering in ChannelManagerLambda3.
 */
package com.live.epg;

import com.rentarex.result.Channel;

import java.util.Comparator;

public final class ChannelManagerLambda5 implements Comparator {
    public static final ChannelManagerLambda5 INSTANCE = new ChannelManagerLambda5();

    private ChannelManagerLambda5() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be Channel instances or the cast throws.
        return ChannelManager._lambda$sIJC_$_F5VxI7d5JoeYjzq0i63DE8((Channel) obj, (Channel) obj2);
    }
}
