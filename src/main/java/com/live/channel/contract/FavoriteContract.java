package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Channel;

import java.util.ArrayList;

/**
 * The view both exposes its channel list through getChannels and redraws it on refreshList.
 */
public final class FavoriteContract {

    public interface FavoritePresenter extends BaseView {
    }

    public interface FavoriteView {
        ArrayList<Channel> getChannels();

        void refreshList();
    }
}
