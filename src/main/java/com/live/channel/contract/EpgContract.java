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
 * Each side calls the other by its own names; the defaults join them to the implemented ones.
 */
public final class EpgContract {

    public interface EpgView {

        void onColumnsLoaded(ArrayList<ChildColumn> columns);

        /** The channels of this column are stored in ChannelManager. */
        void onChannelsReady(int columnId);

        void setPlayerList(ArrayList<EpgProgram> programs);

        void setProgramListAt(ArrayList<EpgProgram> programs, int position);

        void setRefreshing(boolean refresh);

        void setLoadMore(boolean loadMore);

        void onEpgLoadError();

        /** Redraws the programme rows, e.g. after a reservation changed. */
        void showLoading();

        void showProgramInfo(Channel channel, EpgDate epgDate, EpgProgram program, ReservationItem existingReserve);

        void release();

        default void setColumns(ArrayList<ChildColumn> columns) {
            onColumnsLoaded(columns);
        }

        default void onDateSelected(int columnId) {
            onChannelsReady(columnId);
        }

        default void setProgramList(ArrayList<EpgProgram> programs) {
            setPlayerList(programs);
        }

        default void showEmpty() {
            showLoading();
        }

        default void hideEpgLoading() {
            onEpgLoadError();
        }
    }

    public interface EpgPresenter extends BaseView {

        /** Loads the live columns from the column cache. */
        void requestColumns();

        /** Stops the EPG loads of the panel and forgets its channel and date. */
        void release();

        /** Loads the channels of a column (v4/getLiveData). */
        void onPageSelected(int columnId);

        void bindPlayer(Channel channel, EpgListener listener);

        void loadProgramsForDate(EpgDate date, int epgLimit);

        void loadDates(ArrayList<EpgDate> dates, int index, boolean canPlay);

        /** Reserves the programme, or cancels its reservation. */
        void setReminder(EpgDate date, EpgProgram program);

        void addReminder(EpgProgram program);

        /** Replaces the overlapping reservation with this programme. */
        void playProgram(Channel channel, EpgDate date, EpgProgram program, ReservationItem item);

        default void loadColumn(int columnId) {
            onPageSelected(columnId);
        }

        default void loadEpg(Channel channel, EpgListener panel) {
            bindPlayer(channel, panel);
        }

        default void showProgramInfo(Channel channel, EpgDate date, EpgProgram program, ReservationItem item) {
            playProgram(channel, date, program, item);
        }
    }
}
