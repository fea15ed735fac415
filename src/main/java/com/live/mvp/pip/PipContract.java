package com.live.mvp.pip;

import com.module.basemvp.callback.BaseView;
import com.module.bean.PipVideoInfo;

/**
 * Groups the Pip presenter and view interfaces; the class itself holds no state.
 */
public final class PipContract {

    public interface PipPresenter extends BaseView {
    }

    public interface PipView {

        void toPlayPip(PipVideoInfo pipVideoInfo, boolean autoPlay);
    }
}
