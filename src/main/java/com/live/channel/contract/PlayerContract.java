package com.live.channel.contract;

import android.graphics.drawable.Drawable;

import com.live.view.player.InfoBarListener;
import com.module.basemvp.callback.BaseView;
import com.module.bean.PipVideoInfo;
import com.norvalio.jni.bean.ProgramInfo;
import com.norvalio.jni.bean.Sources;
import com.player.model.StreamMode;
import com.rentarex.result.Channel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Live player screen: playing the selected channel, catch-up, favourites, the time lock and the
 * info bar. The names are the presenter's and LivePlayFragment's as they call each other.
 */
public final class PlayerContract {

    public interface PlayerPresenter extends BaseView {

        Channel getChannel();

        /** Loads the channel's time lock window; it reaches the view through showLockWindow. */
        boolean loadLockWindow(Channel channel);

        /** Saves a new time lock window (needs the parental PIN set). */
        void saveLockWindow(String startTime, String endTime);

        /** Opens the stored lock window for a change, or tells there is none. */
        void editLockWindow();

        void replaceLockWindow(String startTime, String endTime);

        void removeLockWindow();

        void loadInfoBarIcons();

        /** Plays the current channel at a quality label (HD, HD+, UHD). */
        void changeSource(int index, String quality);

        /** Moves the selected channel by this many places (up/down). */
        void moveSelectedChannel(int index);

        void toggleFavorite(InfoBarListener listener);

        void playColumn(int columnId);

        /** Plays the selected channel: lock and entitlement checks, then its sources. */
        void playSelectedChannel();

        void deleteCatchUpPosition(String contentId);

        void loadCatchUpPosition(String contentId, Function1<? super Integer, Unit> callback);

        void saveCatchUpPosition(String contentId, int position);

        void removeMediaListener(StreamMode playStrategy);

        /** Plays the selected channel again. */
        void resume();

        void playCatchUp();

        void playChannel(Channel channel, boolean isPlayback);

        void setPlayStrategy(StreamMode playStrategy);

        /** Goes back to the previous channel list and channel. */
        void playPreviousChannel(InfoBarListener listener);

        void releasePlayer();

        /** Fills the info bar of the current channel. */
        void fillInfoBar(InfoBarListener listener);

        void fillPipInfoBar(InfoBarListener listener, PipVideoInfo pipVideoInfo);

        /** Loads the favourites again after a failed load. */
        void retryFavoritesLoad();

        /** Blocks playback the account is not entitled to; true when blocked. */
        boolean isPlaying();

        void onStop();

        default void onStop3() {
            onStop();
        }
    }

    public interface PlayerView {

        void updatePlayInfo(ProgramInfo programInfo, String channelCode, String license, boolean switchSource,
                            String category, String quality, ArrayList<Integer> qualities, ProgramInfo pipProgram);

        void playBack(List<Sources> sources, boolean isHistory);

        /** A channel is about to be played. */
        void prepareChannel(Channel channel);

        void onChannelNameChanged(String name);

        void onChannelRestricted(Channel channel);

        void onLockedWithPassword(Channel channel);

        void onBufferStart();

        void onRequestPassword();

        void onLockedWithoutPassword();

        void hidePlaceholder();

        void onPlayPause();

        void onPlayResume();

        /** Shows the time lock panel with the stored window for a change. */
        void showStoredLockWindow();

        void onPlayerRelease();

        /** Shows a message given as a string resource. */
        void showPlayNotice(int strRes);

        void onSeek(int errCode);

        /** Shows the result of a time lock action (string and colour resources). */
        void showLockHint(int strRes, int colorRes);

        void showLockWindow(String startTime, String endTime);

        /** A different window is stored: the view replaces it (replaceLockWindow). */
        void onLockWindowDiffers(String startTime, String endTime);

        /** The parental PIN is not set, so no time lock can be saved. */
        void showNoPinHint();

        /** Closes the time lock panel; the info bar lock mark follows the new state. */
        void closeLockPanel(boolean locked);

        void setFullScreen();

        void setInfoBarIcons(ArrayList<Drawable> icons);

        void showMessage(String message);

        void switchQuality(String channelCode, String quality);

        void stopPlay(boolean isError);

        default void stopPlay() {
            stopPlay(true);
        }

        default void playBack(List<Sources> sources) {
            playBack(sources, false);
        }
    }
}
