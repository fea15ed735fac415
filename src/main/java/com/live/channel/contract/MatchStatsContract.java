package com.live.channel.contract;

import com.live.view.match.DataStat;
import com.live.view.match.PercentStat;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.HistoryStat;
import com.rentarex.result.Match;

import java.util.ArrayList;
import java.util.List;

/**
 * Stats tab of the match detail: count rows and percentage bars for both teams.
 */
public final class MatchStatsContract {

    public interface MatchStatsPresenter extends BaseView {
    }

    public interface MatchStatsView {

        Match getMatch();

        void showNoStats();

        void showStatsLoading();

        void hideStatsLoading();

        void setStatItems(ArrayList<DataStat> stats);

        void setPercentStats(ArrayList<PercentStat> stats);

        /** The match has statistics: they show. */
        void showStatsPanel();

        /** The earlier meetings of the two teams. */
        void setHistory(List<HistoryStat> history);
    }
}
