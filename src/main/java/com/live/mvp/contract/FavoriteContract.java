package com.live.mvp.contract;

import com.live.adapter.MatchScoreRank;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.ShelveMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏合同
 */
public final class FavoriteContract {

    /**
     * showRank takes one MatchScoreRank and showRanks a whole list; shelved matches arrive
     * through a separate call.
     */
    public interface FavoriteView {

        void showLoadError();

        void showNoData();

        void hideHints();

        void setLoading(boolean loading);

        void showRank(MatchScoreRank matchScoreRank);

        void showRanks(ArrayList<MatchScoreRank> arrayList);

        void showShelveMatches(List<ShelveMatch> list);
    }

    public interface FavoritePresenter extends BaseView {

        void loadScoreBoard(String matchName);
    }
}
