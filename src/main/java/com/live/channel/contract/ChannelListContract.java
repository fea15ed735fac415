package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.bean.ChannelEpg;
import com.rentarex.result.Channel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups the channel list view and presenter interfaces. It holds no state itself.
 */
public final class ChannelListContract {

    public interface ChannelListView {
        void updateLoadingState(int channelType, boolean status);

        void setChannels(ArrayList<Channel> channels);

        void setChannelData(ArrayList<Channel> channelList, boolean reset);

        void setEpgData(HashMap<String, ChannelEpg> channelEpgMap);

        void updateErrorState(int channelType, boolean status);

        void onPageChanged(int position);

        void onPageScrolled(int positionOffsetPixels);

        // Applies the Kotlin default argument of setChannelData (reset = false).
        final class ChannelListViewDefaults {
            /**
             * Only (i & 2) is checked. When it is set, reset becomes false; for example i = 2
             * calls setChannelData(list, false) whatever reset was passed. A non-null obj always
             * throws, so callers must pass null.
             */
            public static void setChannelData(ChannelListView channelListView, ArrayList arrayList, boolean reset, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setChannelData");
                }
                if ((i & 2) != 0) {
                    reset = false;
                }
                channelListView.setChannelData(arrayList, reset);
            }
        }
    }

    public interface ChannelListPresenter extends BaseView {
        void refresh();

        void loadEpg(int position, String date);

        void setFavorite(int position, boolean isMatch);

        void loadChannelData(int channelType, boolean forceRefresh, int page, int pageSize, boolean limitCategory, boolean isRetry);

        boolean isFavorite(int position);

        void onItemClick(int position);

        void selectChannel(int position);

        void reload();

        void removeChannel(int position);

        Channel getChannel(int position);

        // Applies the Kotlin default argument of loadChannelData (isRetry = false).
        final class ChannelListPresenterDefaults {
            public static void loadChannelData(ChannelListPresenter presenter, int channelType, boolean forceRefresh, int page, int pageSize,
                    boolean limitCategory, boolean isRetry, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadChannelData");
                }
                // 0x20 is the bit for the sixth parameter. When it is set, isRetry is forced to
                // false. No other bit is checked, so the first five arguments always pass through
                // unchanged.
                if ((i & 0x20) != 0) {
                    isRetry = false;
                }
                presenter.loadChannelData(channelType, forceRefresh, page, pageSize, limitCategory, isRetry);
            }
        }
    }
}
