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
 * Programme guide view and presenter. Only the presenter side extends BaseView.
 */
public final class EpgContract {

    public interface EpgView {

        void setColumns(ArrayList<ChildColumn> childColumnList);

        void showLoading();

        void setEpgList(ArrayList<EpgProgram> epgList);

        void updateEpgList(ArrayList<EpgProgram> epgList, int leftIndex);

        void selectEpg(int index);

        void setEpgMode(boolean isEpg);

        void hideLoading();

        void showEmpty();

        void updateReservation(boolean isReservationBinder);

        void showReserveDialog(Channel channel, EpgDate epgDate, EpgProgram epgProgram, ReservationItem reservationItem);
    }

    public interface EpgPresenter extends BaseView {

        void loadColumns();

        void release();

        void setEpgDates(ArrayList<EpgDate> epgDateList, int index, boolean isRefresh);

        void selectProgram(EpgProgram program);

        void selectColumn(int position);

        void playProgram(EpgDate date, EpgProgram program);

        void loadEpg(EpgDate date, int position);

        /**
         * Takes the same four types that showReserveDialog receives, so the view can hand those
         * values straight back here.
         */
        void toggleReservation(Channel channel, EpgDate epgDateId, EpgProgram epgProgram, ReservationItem reservation);

        void setChannel(Channel channel, EpgListener epgHolderListener);
    }
}
