package com.live.mvp.contract;

import com.live.channel.impl.presenter.SearchParams;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.Match;

/**
 * 播放器合同.
 */
public final class PlaybackContract {

    /**
     * 播放回调
     */
    public interface PlaybackListener {

        /**
         * A callback with a single method, fired when playback ends.
         */
        void onEnded();
    }

    /**
     * 播放检查
     */
    public interface PlaybackCheck {
        /**
         * A single yes/no check, so any object answering availability can be passed.
         */
        boolean isAvailable();
    }

    public interface PlaybackPresenter extends BaseView {

        void pause();

        void play();

        void release();

    }

    /**
     * Ad events and playback events arrive through separate callbacks, so an implementing view
     * must handle both sets.
     */
    public interface PlaybackView {

        void onAdClick();

        void onAdEnd();

        void onAdError();

        void onAdSkip();

        void onAdStart();

        void onPlaybackPause();

        void onPlaybackResume();

        void onPlaybackStart();

        void onPlaybackStop();

        /**
         * Takes two flags; both must be supplied on every call.
         */
        void setControlsVisible(boolean isVisible, boolean near);

        void setPlaying(boolean isPlaying);

        void seekTo(long position);

        void showChannel(SearchParams searchParams);

        void showChannelMatch(SearchParams searchParams, Match match);

        /** Replays the match from its replay address. */
        void toPlayBack(String playBackUrl);

        void showTitle(String title);

        /** The match starts later: shows its kick-off, given in epoch seconds. */
        void showGameStartTime(long startSeconds);

        /** Replays the match programme found in the EPG (kept in MatchBackPlayFragment.playerState). */
        void showChannel();

        void showPlayRestricted();

        void showUnsupportedLeague();
    }
}
