package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * The presenter exposes only loadMatchList. Results reach the view through setMatchList and
 * onLoadFinished.
 */
public final class MatchListContract {

    public interface MatchListPresenter extends BaseView {
        void loadMatchList();
    }

    public interface MatchListView {
        void showLoading();

        void onLoadFinished(boolean reset);

        void setMatchList(ArrayList<Match> matchList);

        void hideLoading();
    }
}
