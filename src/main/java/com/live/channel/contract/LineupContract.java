package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.LineupPlayer;
import com.rentarex.result.Match;

import java.util.List;

/**
 * Line-ups tab of the match detail: a goalkeeper and rows of players for each team.
 */
public final class LineupContract {

    public interface LineupPresenter extends BaseView {
    }

    public interface LineupView {

        Match getMatch();

        void showLineupLoading();

        void hideLineupLoading();

        void onLineupEmpty();

        void setLineup(LineupPlayer visitKeeper, List<? extends List<LineupPlayer>> visitPlayers,
                       LineupPlayer homeKeeper, List<? extends List<LineupPlayer>> homePlayers);
    }
}
