package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.bean.ChannelEpg;
import com.rentarex.result.Channel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Channel list panel of the side menu. The view's defaults below keep older names, handing them to
 * the names the panel implements.
 */
public final class ChannelListContract {

    public interface ChannelListView {

        void setData(ArrayList<Channel> data, boolean refresh);

        void setFavIconVisible(int index, boolean show);

        void setLockIconVisible(int index, boolean show);

        /** Selects the row of the playing channel. */
        void setCurrentChannel(int index);

        /** Shows the sort order: 0 original, 1 A-Z, 2 Z-A. */
        void updateCycleView(int index);

        void setChannels(ArrayList<Channel> dataList);

        void updateEpg(HashMap<String, ChannelEpg> epgs);

        default void setChannelData(ArrayList<Channel> data) {
            setData(data, false);
        }

        default void setChannelData(ArrayList<Channel> data, boolean refresh) {
            setData(data, refresh);
        }

        default void updateLoadingState(int index, boolean favorite) {
            setFavIconVisible(index, favorite);
        }

        default void updateErrorState(int index, boolean locked) {
            setLockIconVisible(index, locked);
        }

        default void onPageChanged(int index) {
            setCurrentChannel(index);
        }

        default void onPageScrolled(int sort) {
            updateCycleView(sort);
        }

        default void setEpgData(HashMap<String, ChannelEpg> epgs) {
            updateEpg(epgs);
        }
    }

    public interface ChannelListPresenter extends BaseView {

        void registerEpgCallback();

        void playChannel(int position, String from);

        /** Marks the row locked or unlocked. */
        void setLockStatus(int index, boolean isLock);

        void loadChannelData(int columnId, boolean show, int tab, int playingColumnId, boolean favoriteMode, boolean isTouched);

        /** True for a four-way mosaic entry, which cannot be favourited or locked. */
        boolean isFourWayMosaic(int position);

        /** Asks for the lock of the channel at this row. */
        void requestLock(int index);

        /** Adds or removes the channel at this row as a favourite. */
        void toggleFavorite(int pos);

        void unregisterEpgCallback();

        /** Moves to the next sort order. */
        void cycleSort(int pos);

        Channel getChannel(int position);

        void onStop();

        default void onStop3() {
            onStop();
        }

        default void loadChannelData(int columnId, boolean show, int tab, int playingColumnId, boolean favoriteMode) {
            loadChannelData(columnId, show, tab, playingColumnId, favoriteMode, false);
        }
    }
}
