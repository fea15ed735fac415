package com.live.channel.contract;

import com.live.adapter.MatchScoreRank;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

import java.util.ArrayList;

/**
 * Highlights arrive either all at once through setHighlights or one entity at a time through
 * addHighlight. The view supplies the Match.
 */
public final class HighlightContract {

    public interface HighlightPresenter extends BaseView {
    }

    public interface HighlightView {

        void showEmpty();

        void setHighlights(ArrayList<MatchScoreRank> highlightList);

        void addHighlight(MatchScoreRank entity);

        void showLoading();

        void hideLoading();

        Match getMatch();
    }
}
