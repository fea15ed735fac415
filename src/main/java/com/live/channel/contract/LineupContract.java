package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.LineupPlayer;
import com.rentarex.result.Match;

import java.util.List;

public final class LineupContract {

    public interface LineupPresenter extends BaseView {
    }

    public interface LineupView {
        void showLoading();

        /**
         * Each side gets its top coach as a single player, plus its lineup as a list of player
         * lists.
         */
        void setLineups(LineupPlayer homePlayerTopCoach, List<? extends List<LineupPlayer>> homeLineups, LineupPlayer visitPlayerTopCoach, List<? extends List<LineupPlayer>> visitLineups);

        void hideLoading();

        Match getMatch();

        void showEmpty();
    }
}
