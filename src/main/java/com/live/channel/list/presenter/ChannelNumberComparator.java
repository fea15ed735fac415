/*
 * Shared comparator that orders Channel objects by passing each pair to
 * ChannelEpgPresenter.compareChannelNumber; it keeps no state, and the private constructor makes
 * INSTANCE the only object.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Channel;

import java.util.Comparator;

public final class ChannelNumberComparator implements Comparator {
    public static final ChannelNumberComparator INSTANCE = new ChannelNumberComparator();

    private ChannelNumberComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ChannelEpgPresenter.compareChannelNumber((Channel) obj, (Channel) obj2);
    }
}
