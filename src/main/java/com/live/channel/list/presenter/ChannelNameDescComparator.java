/*
 * Comparator for Channel objects whose order comes entirely from
 * ChannelEpgPresenter.compareNameDesc; it is raw-typed, so a non-Channel element fails the cast
 * with ClassCastException at compare time.
 */
package com.live.channel.list.presenter;

import com.rentarex.result.Channel;

import java.util.Comparator;

public final class ChannelNameDescComparator implements Comparator {
    public static final ChannelNameDescComparator INSTANCE = new ChannelNameDescComparator();

    private ChannelNameDescComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ChannelEpgPresenter.compareNameDesc((Channel) obj, (Channel) obj2);
    }
}
