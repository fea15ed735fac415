package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.PosterList;

import java.util.List;

/**
 * Pairs the voice search's play presenter, which has only requestPlay, with a view that holds the
 * asked channel's code, name, number and posters.
 */
public final class PosterContract {

    public interface PosterPresenter extends BaseView {

        void requestPlay();
    }

    public interface PosterView2 {

        String getChannelName();

        int getChannelNumber();

        List<PosterList> getPosters();

        String getChannelCode();

        void showPlayError(String errCode);
    }
}
