package com.live.mvp.pip;

import com.module.basemvp.callback.BaseView;
import com.module.bean.PipVideoInfo;

/**
 * Picture-in-picture window: the presenter builds the second channel's sources, the view plays them.
 */
public final class PipContract {

    public interface PipPresenter extends BaseView {
    }

    public interface PipView {

        void playPip(PipVideoInfo pipVideoInfo, boolean force);

        default void playPip(PipVideoInfo pipVideoInfo) {
            playPip(pipVideoInfo, false);
        }
    }
}
