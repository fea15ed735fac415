package com.live.channel.contract;

import com.live.bean.ReserveDate;
import com.live.db.ReservationItem;
import com.module.basemvp.callback.BaseView;

import java.util.List;

/**
 * Reservation contract. Loading and bulk deletion are both keyed by channelNo, while cancelling
 * takes a single ReservationItem.
 */
public final class ReserveContract {

    public interface ReservePresenter extends BaseView {

        void loadReservations(String channelNo);

        void cancelReservation(ReservationItem reservationItem);

        void deleteReservations(String channelNo);

        void release();

        void loadReserveDates();
    }

    public interface ReserveView {

        void setReserveDates(List<ReserveDate> reserveDateList);

        void setReservations(List<ReservationItem> reservationItemList);

        void showEmpty();

        void showLoading();
    }
}
