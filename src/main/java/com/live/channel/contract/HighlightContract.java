package com.live.channel.contract;

import com.live.adapter.MatchScoreRank;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * Standings tab of the match detail. Ranks arrive all at once through setHighlights or one at a
 * time through setHighlight. The view supplies the Match.
 */
public final class HighlightContract {

    public interface HighlightPresenter extends BaseView {
    }

    public interface HighlightView {

        Match getMatch();

        void showNoHighlights();

        void showHighlightLoading();

        void hideHighlightLoading();

        void setHighlights(ArrayList<MatchScoreRank> ranks);

        void setHighlight(MatchScoreRank rank);
    }
}
