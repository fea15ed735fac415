package com.live.channel.contract;

import com.live.bean.ReserveDate;
import com.live.db.ReservationItem;
import com.module.basemvp.callback.BaseView;

import java.util.List;

/**
 * Reservations tab: the next days, the reservations of the chosen day, cancel one, clear a day.
 */
public final class ReserveContract {

    public interface ReservePresenter extends BaseView {

        /** Loads the dates of the tab. */
        void loadReserves();

        /** Loads the reservations of a date ("yyyy-MM-dd"). */
        void loadDayReserves(String date);

        /** A click on a row: plays a programme that is on, otherwise marks it for removal or keeps it. */
        void onReserveClicked(ReservationItem item);

        /** Removes the reservations marked on the rows. */
        void removeMarkedReserves();

        /** Deletes every reservation of a date. */
        void clearReserves(String date);

        void onStop();

        default void onStop3() {
            onStop();
        }
    }

    public interface ReserveView {

        void setReserveDates(List<ReserveDate> dates);

        void setReserveList(List<ReservationItem> reservations);

        /** Redraws the reservation rows. */
        void refreshReserveList();

        /** After a day was cleared: empties the list. */
        void onDayCleared();
    }
}
