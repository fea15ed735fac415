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
     * showNoMatches and showLoadError take the same date and match id pair; setSelectedMatch
     * takes a row index.
     */
    public interface ChannelView {

        void refreshMatches();

        void setSelectedMatch(int index);

        void showNoMatches(String date, String matchId);

        void showLoadError(String date, String matchId);

        void showDates(ArrayList<MatchDate> arrayList);

        void showMatches(ArrayList<Match> list, String date, String matchId);
    }
}
