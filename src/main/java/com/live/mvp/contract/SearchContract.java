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
     * The presenter exposes paging state through hasMore and isLoading next to loadMore, and
     * resets through clearSearch.
     */
    public interface SearchPresenter extends BaseView {

        void clearSearch();

        void filter(String channelCode, String keyword);

        boolean hasMore();

        boolean isLoading();

        void loadMore();

        void openMatch(Match match);

        void search();
    }

    public interface SearchView {

        void onSearchEmpty();

        void onSearchStart();

        void setLoading(boolean loading);

        void showMatch(Match match);

        /**
         * The total count is passed separately from the list of matches.
         */
        void showMatches(ArrayList<Match> arrayList, int totalCount);

        void showShelveMatches(List<ShelveMatch> list);
    }
}
