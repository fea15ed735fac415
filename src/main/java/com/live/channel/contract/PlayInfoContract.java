package com.live.channel.contract;

import com.live.view.player.InfoBarListener;
import com.module.basemvp.callback.BaseView;
import com.norvalio.jni.bean.ProgramInfo;
import com.player.model.StreamMode;
import com.rentarex.result.Channel;

import java.util.ArrayList;

/**
 * Live player of the match detail: one channel by code, its sources and info bar.
 */
public final class PlayInfoContract {

    public interface PlayInfoPresenter extends BaseView {

        /** Waits for the CDN list, then loads the channel's sources. */
        void requestChannel(String channelCode);

        Channel getChannel();

        void bindInfoView(InfoBarListener infoBar);

        void setPlayStrategy(StreamMode playStrategy);
    }

    public interface PlayInfoView {

        void playProgram(ProgramInfo programInfo, String channelCode, String icdnLicense, boolean autoStart,
                            String quality, ArrayList<Integer> listQuality);

        void showPlayError(int errcode, boolean showEpg, String errMsg);

        void hideError();

        /** Shows the control menu once the channel is known. */
        void showControlMenu();

        default void showPlayError(int errcode) {
            showPlayError(errcode, false, "");
        }

        default void showPlayError(int errcode, boolean showEpg) {
            showPlayError(errcode, showEpg, "");
        }
    }
}
