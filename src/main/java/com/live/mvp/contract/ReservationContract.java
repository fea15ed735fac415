package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;

/**
 * 预约合同
 */
public final class ReservationContract {

    /**
     * The view declares no methods; every reservation action is on the presenter.
     */
    public interface ReservationView {

    }

    public interface ReservationPresenter extends BaseView {

        void cancelReservation(String s);

        void loadReservations();

        void refresh();
    }
}
