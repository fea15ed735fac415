package com.live.channel.contract;

import android.graphics.drawable.Drawable;

import com.live.db.ChannelList;
import com.live.view.player.InfoBarListener;
import com.module.basemvp.callback.BaseView;
import com.module.bean.PipVideoInfo;
import com.player.model.StreamMode;
import com.rentarex.result.Channel;
import com.norvalio.jni.bean.ProgramInfo;
import com.norvalio.jni.bean.Sources;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Player screen contract. PlayerView carries helpers below that fill in omitted stopPlay,
 * stopPlayBack and playBack arguments.
 */
public final class PlayerContract {

    public interface PlayerPresenter extends BaseView {

        void playChannel(int position);

        void changeChannelType(int channelType);

        void playSource(int channelType, String sourceUrl);

        void playNext();

        void playUrl(String sourceUrl, int index);

        void playChannelList(ChannelList channelList, boolean isHistory);

        void playPip(String sourceUrl, String pipUrl);

        boolean isCurrentChannel(Channel channel);

        void loadPlayBack(String channelNo, String epgDate);

        void startPlay(Channel channel, boolean isHistory);

        void attachInfoBar(InfoBarListener infoBarListener);

        void detachInfoBar(InfoBarListener infoBarListener);

        void updateInfoBar(InfoBarListener infoBarListener);

        void playPrevious();

        void startPip(InfoBarListener infoBarListener, PipVideoInfo pipVideoInfo);

        boolean isPlaying();

        void retry();

        void release();

        void setStreamMode(StreamMode streamMode);

        void playByChannelNo(String channelNo);


        /**
         * The index comes back through function1, not as a return value. The Unit return means the
         * presenter ignores anything the callback produces.
         */
        void queryChannelIndex(String channelNo, Function1<? super Integer, Unit> function1);

        void switchStreamMode(StreamMode streamMode);

        Channel getCurrentChannel();

        void onPause();

        void onResume();

        void onStop();

        void onStart();


    }

    public interface PlayerView {

        void playBack(List<Sources> sources, boolean isHistory);

        void updatePlayInfo(ProgramInfo programInfo, String channelNo, String pipName, boolean isException, String userId, String sourceUrl, ArrayList<Integer> typeList, ProgramInfo pipProgram);

        void showProgramName(String programName, String programId);

        void showNextProgramName(String programName, String programId);

        void showCpsLimit(String cpsId, String cpsLimitType);

        void showUserId(String userId);

        void playChannel(Channel channel);

        void showPipMobile(String pipMobile);

        void onChannelTypeChanged(int channelType);

        void stopPlay(boolean isError);

        void stopPlayBack(boolean main);

        void updatePlayState(boolean main);

        void updateChannel(Channel channel);

        void showChannelInfo(Channel channel);

        void showLoading();

        void hideLoading();

        void updateProgress(int position, int duration);

        void showNoSignal();

        void setThumbnails(ArrayList<Drawable> thumbnailsList);

        void showErrorCode(int errorCode);

        void onBuffering();

        void onPrepared();

        void onStarted();

        void onCompleted();

        void hideInfoBar();

        void resetView();

        // Applies the Kotlin default arguments of stopPlay, stopPlayBack and playBack.
        final class PlayerViewDefaults{
            /**
             * With (i & 1) set, isError becomes true, so a call with i = 1 always reports an error
             * stop. A non-null obj throws before any default is applied.
             */
            public static void stopPlay(PlayerView playerViewModerator, boolean isError, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopPlay");
                }
                if ((i & 1) != 0) {
                    isError = true;
                }
                playerViewModerator.stopPlay(isError);
            }

            /**
             * The value called isStartTime here is passed as stopPlayBack's main argument. With (i
             * & 1) set it becomes true.
             */
            public static void stopPlayBack(PlayerView playerViewModerator, boolean isStartTime, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopPlayBack");
                }
                if ((i & 1) != 0) {
                    isStartTime = true;
                }
                playerViewModerator.stopPlayBack(isStartTime);
            }

            /**
             * Only (i & 2) is checked, so list always passes through as given. A set bit forces z,
             * the second argument of playBack, to false.
             */
            public static void playBack(PlayerView playerViewModerator, List list, boolean z, int i, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playBack");
                }
                if ((i & 2) != 0) {
                    z = false;
                }
                playerViewModerator.playBack(list, z);
            }
        }
    }
}
