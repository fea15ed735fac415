package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PosterList;

import java.util.List;

/**
 * Pairs the poster presenter, which has only requestPosters, with a view that holds query,
 * language, page index and posters.
 */
public final class PosterContract {

    public interface PosterPresenter extends BaseView {

        void requestPosters();
    }

    public interface PosterView2 {

        String getLanguage();

        int getPageIndex();

        List<PosterList> getPosters();

        String getQuery();

        void setQuery(String query);
    }
}
