package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Channel;

import java.util.ArrayList;

/**
 * Channel search tab: the free channels and the all-channels list it searches in.
 */
public final class FavoriteContract {

    public interface FavoritePresenter extends BaseView {
    }

    public interface FavoriteView {

        /** The list the free channels are filled into. */
        ArrayList<Channel> getFreeChannels();

        /** The channel lists are ready: index the all-channels list for searching. */
        void indexAllChannels();
    }
}
