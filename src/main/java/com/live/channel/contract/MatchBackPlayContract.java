package com.live.channel.contract;

import com.module.basemvp.callback.BaseView;
import com.norvalio.jni.bean.Sources;
import com.player.model.StreamMode;
import com.rentarex.bean.EpgProgram;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Match replay: catch-up sources of the match programme (v5/startPlayBTV) and the resume position.
 */
public final class MatchBackPlayContract {

    public interface Presenter extends BaseView {

        void setPlayStrategy(StreamMode playStrategy);

        void startPlayback();

        void fetchPosition(String contentId, Function1<? super Integer, Unit> callback);

        void saveWatchRecord(String contentId, int position);

        void clearRecord(String contentId);

        void onStop();

        default void onStop3() {
            onStop();
        }
    }

    public interface View2 {

        void showPlayError(int code, boolean isError, String msg);

        void showErrorCode(String errCode, boolean isLiving);

        EpgProgram getCurrentProgram();

        /** Shows the info bar before a new source is requested. */
        void showControlsIfNeeded();

        void playBack(List<Sources> sourceList, boolean speedChange);
    }
}
