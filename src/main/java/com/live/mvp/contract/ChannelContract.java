package com.live.mvp.contract;

import com.live.bean.MatchDate;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * 频道合同
 */
public final class ChannelContract {

    public interface ChannelPresenter extends BaseView {
    }

    /**
     * showChannel and showChannelInfo take the same channel code and date pair; setSelectedTab
     * takes a tab index.
     */
    public interface ChannelView {

        void onChannelsLoaded();

        void setSelectedTab(int index);

        void showChannel(String channelCode, String date);

        void showChannelInfo(String channelCode, String date);

        void showDates(ArrayList<MatchDate> arrayList);

        void showMatches(ArrayList<Match> list, String date, String matchId);
    }
}
