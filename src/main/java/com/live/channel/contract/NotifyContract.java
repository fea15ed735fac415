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

        void showChannelsAtLastPlayed(NotifyChannel notifyChannel);

        void showChannelsAtTop(NotifyChannel notifyChannel);

        void setNotifyChannels(ArrayList<Channel> channelList);

        /** Shows the channel name and clears the programme line until the EPG is read. */
        void updateChannelInfo();

        /** A reserved programme starts: the reminder pop-up. */
        void showReserveDialog(ReservationItem reserve);

        /** Countdown tick of the reminder pop-up. */
        void updateReserveCountdown(long second, String name, String content);

        void showCurrentProgram(String epgName, String epgTime);
    }
}
