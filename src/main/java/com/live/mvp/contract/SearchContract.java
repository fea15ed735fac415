package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;
import com.rentarex.result.ShelveMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索合同
 */
public final class SearchContract {

    /**
     * The presenter exposes paging state through hasPreviousPage and hasNextPage next to
     * loadPreviousPage and loadMore, and resets through clearSearch.
     */
    public interface SearchPresenter extends BaseView {

        void clearSearch();

        void filter(String matchName, String gameId);

        boolean hasPreviousPage();

        boolean hasNextPage();

        void loadMore();

        void openMatch(Match match);

        void loadPreviousPage();
    }

    public interface SearchView {

        void onSearchEmpty();

        void showNoMatches();

        void setLoading(boolean loading);

        void showMatch(Match match);

        /**
         * The page's offset is passed with its matches: 0 for the first page, below 0 for earlier
         * pages, above 0 for later ones.
         */
        void showMatches(ArrayList<Match> arrayList, int offset);

        void showShelveMatches(List<ShelveMatch> list);
    }
}
