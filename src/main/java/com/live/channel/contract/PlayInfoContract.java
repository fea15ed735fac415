package com.live.channel.contract;

import com.live.view.player.InfoBarListener;
import com.module.basemvp.callback.BaseView;
import com.player.model.StreamMode;
import com.rentarex.result.Channel;
import com.norvalio.jni.bean.ProgramInfo;

import java.util.ArrayList;

/**
 * Info bar contract. The presenter can play a raw URL and switch stream mode.
 */
public final class PlayInfoContract {

    public interface PlayInfoPresenter extends BaseView {

        Channel getCurrentChannel();

        void attachInfoBar(InfoBarListener infoBarListener);

        void setStreamMode(StreamMode streamMode);

        void play(String url);
    }

    public interface PlayInfoView {

        void resetPlayInfo();

        void updatePlayInfo(ProgramInfo programInfo, String channelNo, String pipName, boolean isException,String mPlayingUrl, ArrayList<Integer> arrayList);

        void showPlayError(int errorCode, boolean isPipStop, String errorMsg);

        // Applies the Kotlin default arguments of showPlayError (isError = false, flag = "").
        final class ChannelPlayViewHelper{
            /**
             * (i & 2) sets isError to false and (i & 4) sets flag to the empty string. index is
             * never defaulted. For example i = 6 calls showPlayError(index, false, ""). A non-null
             * obj throws.
             */
            public static void showPlayError(PlayInfoView chennelPlayViewHelper, int index, boolean isError, String flag, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException(
                            "Super calls with default arguments not supported in this target, function: showPlayError");
                }
                if ((i & 2) != 0) {
                    isError = false;
                }
                if ((i & 4) != 0) {
                    flag =
                            "";
                }
                chennelPlayViewHelper.showPlayError(index, isError, flag);
            }
        }
    }

}
