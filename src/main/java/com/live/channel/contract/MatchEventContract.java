package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;
import com.rentarex.result.TeamEvent;

import java.util.ArrayList;

/**
 * The presenter adds nothing to BaseView. The view supplies the Match and receives home and visit
 * events as separate lists.
 */
public final class MatchEventContract {

    public interface MatchEventPresenter extends BaseView {
    }

    public interface MatchEventView {
        void showLoading();

        void setTeamEvents(ArrayList<TeamEvent> homeEventList, ArrayList<TeamEvent> visitEventList);

        Match getMatch();

        void hideLoading();

        void showEmpty();
    }
}
