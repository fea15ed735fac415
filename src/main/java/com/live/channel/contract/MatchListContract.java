/*
 * Contract for the match home tab: the presenter loads matches and stops on onStop, while the view
 * toggles a loading indicator and the pull-refresh state and shows the list or an empty-schedule
 * message.
 */
package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * Match home tab: the nearest matches, refreshed while the tab is shown.
 */
public final class MatchListContract {

    public interface MatchListPresenter extends BaseView {

        void loadMatches();

        void onStop();

        /**
         * Forwards to onStop, so overriding onStop covers both names.
         */
        default void onStop3() {
            onStop();
        }
    }

    public interface MatchListView {

        void showMatchLoading();

        void hideMatchLoading();

        void setMatchRefreshing(boolean refreshing);

        void setMatches(ArrayList<Match> matchList);

        void showNoSchedule();
    }
}
