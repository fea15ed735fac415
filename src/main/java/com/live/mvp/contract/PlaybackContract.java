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
         * Up from a tab's content: focus goes back to the tab bar.
         */
        void focusTabBar();
    }

    /**
     * 播放检查
     */
    public interface PlaybackCheck {
        /**
         * Down from the tab bar: the tab's content takes focus if it can; true consumes the key.
         */
        boolean requestContentFocus();
    }

    public interface PlaybackPresenter extends BaseView {

        void onSubscribeClicked();

        void loadMatch();

        void playCurrentMatch();

    }

    public interface PlaybackView {

        void showNoChannel();

        void showNoReplay();

        void showLoadError();

        void onAdSkip();

        void hideLoading();

        void showLoading();

        void showReplayLoading();

        void showNoMatch();

        void hideReplayLoading();

        /**
         * Takes two flags; both must be supplied on every call.
         */
        void showSubscribeToast(boolean isSubscribed, boolean inTenMinutes);

        void setSubscribed(boolean isSubscribed);

        void seekTo(long position);

        void showMatchHeader(SearchParams searchParams);

        void showMatchTabs(SearchParams searchParams, Match match);

        /** Replays the match from its replay address. */
        void toPlayBack(String playBackUrl);

        void playLive(String channelCode);

        /** The match starts later: shows its kick-off, given in epoch seconds. */
        void showGameStartTime(long startSeconds);

        /** Replays the match programme found in the EPG (kept in MatchBackPlayFragment.playerState). */
        void playEpgReplay();

        void showPlayRestricted();

        void showUnsupportedLeague();
    }
}
