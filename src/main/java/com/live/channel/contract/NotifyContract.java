package com.live.channel.contract;

import com.live.bean.NotifyChannel;
import com.live.db.ReservationItem;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Channel;

import java.util.ArrayList;

/**
 * One view covers channel, reservation and reminder notices. A reminder is identified by a long id
 * together with title and date strings.
 */
public final class NotifyContract {

    public interface NotifyPresenter extends BaseView {
    }

    public interface NotifyView {
        void setChannels(ArrayList<Channel> channels);

        void dismiss();

        void showReservationNotify(ReservationItem reservationItem);

        void showNotify(String channelNo, String date);

        void showChannelNotify(NotifyChannel reminderChannel);

        void updateChannelNotify(NotifyChannel reminderChannel);

        void showReminder(long id, String title, String date);
    }
}
