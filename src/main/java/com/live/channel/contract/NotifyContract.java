package com.live.channel.contract;

import com.live.bean.NotifyChannel;
import com.live.db.ReservationItem;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Channel;

import java.util.ArrayList;

/**
 * Home live tile: the channel strip, the current programme line and the reservation reminder.
 */
public final class NotifyContract {

    public interface NotifyPresenter extends BaseView {
    }

    public interface NotifyView {

        void addNotify(NotifyChannel notifyChannel);

        void removeNotify(NotifyChannel notifyChannel);

        void setNotifyChannels(ArrayList<Channel> channelList);

        /** Shows the channel name and clears the programme line until the EPG is read. */
        void updateChannelInfo();

        /** A reserved programme starts: the reminder pop-up. */
        void onNotifyChanged(ReservationItem reserve);

        /** Countdown tick of the reminder pop-up. */
        void scheduleNotify(long second, String name, String content);

        void showNotifyMessage(String epgName, String epgTime);
    }
}
