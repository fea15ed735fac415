/*
 * Contract between the events tab of the match detail and its presenter: the view supplies its
 * Match and shows loading, an empty state or the event lists of both teams.
 */
package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;
import com.rentarex.result.TeamEvent;

import java.util.ArrayList;

/**
 * Events tab of the match detail: goals, cards and substitutions of both teams.
 */
public final class MatchEventContract {

    public interface MatchEventPresenter extends BaseView {
        void onStop();

        /**
         * Delegates to onStop, so an implementer only needs to override onStop for both names to
         * work.
         */
        default void onStop3() {
            onStop();
        }
    }

    public interface MatchEventView {

        Match getMatch();

        void showNoEvents();

        void showEventLoading();

        void hideEventLoading();

        void setTeamEvents(ArrayList<TeamEvent> visitTeamEvent, ArrayList<TeamEvent> homeTeamEvent);
    }
}
