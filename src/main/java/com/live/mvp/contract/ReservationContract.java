package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;

/**
 * 预约合同
 */
public final class ReservationContract {

    /**
     * The view declares no methods; every action is on the presenter.
     */
    public interface ReservationView {

    }

    public interface ReservationPresenter extends BaseView {

        void playChannel(String channelCode);

        void stopLiveStream();

        void selectAllChannelTab();
    }
}
