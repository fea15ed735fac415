package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.live.view.match.DataStat;
import com.live.view.match.PercentStat;
import com.rentarex.result.HistoryStat;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * Stats arrive as three independent lists. showContent and showEmpty are separate calls, apart
 * from hideLoading.
 */
public final class MatchStatsContract {

    public interface MatchStatsPresenter extends BaseView {
    }

    public interface MatchStatsView {
        void setDataStats(ArrayList<DataStat> stats);

        void setPercentStats(ArrayList<PercentStat> playerStat);

        void setHistoryStats(ArrayList<HistoryStat> stats);

        void showLoading();

        Match getMatch();

        void hideLoading();

        void showEmpty();

        void showContent();
    }
}
