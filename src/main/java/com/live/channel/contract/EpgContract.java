package com.live.channel.contract;

import com.live.bean.EpgDate;
import com.live.db.ReservationItem;
import com.live.view.player.EpgListener;
import com.module.basemvp.callback.BaseView;
import com.rentarex.bean.EpgProgram;
import com.rentarex.result.Channel;
import com.rentarex.result.ChildColumn;

import java.util.ArrayList;

/**
 * Side menu of the live shell: columns, the channels of a column and the EPG panel of a channel.
 */
public final class EpgContract {

    public interface EpgView {

        void onColumnsLoaded(ArrayList<ChildColumn> columns);

        /** The channels of this column are stored in ChannelManager. */
        void onChannelsReady(int columnId);

        void setProgramList(ArrayList<EpgProgram> programs);

        void setProgramListAt(ArrayList<EpgProgram> programs, int position);

        void onDayEmpty(boolean movingUp);

        void onNoMoreDays(boolean movingUp);

        void showNoPrograms();

        /** Redraws the programme rows, e.g. after a reservation changed. */
        void refreshPrograms();

        void showExistReserveDialog(Channel channel, EpgDate epgDate, EpgProgram program, ReservationItem existingReserve);

        void release();

        default void setColumns(ArrayList<ChildColumn> columns) {
            onColumnsLoaded(columns);
        }

        default void showEmpty() {
            refreshPrograms();
        }
    }

    public interface EpgPresenter extends BaseView {

        /** Loads the live columns from the column cache. */
        void requestColumns();

        /** Stops the EPG loads of the panel and forgets its channel and date. */
        void release();

        /** Loads the channels of a column (v4/getLiveData). */
        void loadColumn(int columnId);

        void loadEpg(Channel channel, EpgListener panel);

        void loadProgramsForDate(EpgDate date, int columnId);

        void loadProgramsAt(ArrayList<EpgDate> dates, int index, boolean movingUp);

        /** Reserves the programme, or cancels its reservation. */
        void setReminder(EpgDate date, EpgProgram program);

        void playSelectedChannel(EpgProgram program);

        /** Replaces the overlapping reservation with this programme. */
        void replaceReserve(Channel channel, EpgDate date, EpgProgram program, ReservationItem item);
    }
}
