package com.player.playback2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.norvalio.jni.NativeJni;
import com.norvalio.jni.PlayInfo;
import com.norvalio.jni.bean.ProgramInfo;
import com.player.core.BasePlayer;
import com.player.info.MultiTrackInfo;
import com.player.listener.ErrorListener;
import com.player.listener.PlayerListener;
import com.player.listener.MediaPlayerListener;
import com.player.listener.ProgressListener;
import com.player.model.LiveType;
import com.player.model.PlaybackState;
import com.player.model.QualityLevel;
import com.player.model.StreamMode;
import com.player.playback.PlayerTypeStore;
import com.player.playback.RangerClient;
import com.rentarex.cdn.CdnManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Base of the live and VOD player views. A program description goes to the native engine through
 * mBaseJniImpl; when the engine reports its stream, the view plays the engine's address in a media
 * player (2 = ijk, any other type the system player). A plain URL is played directly. Media player
 * events go to onPlayerListener, errors and source changes to onBusinessFunctionListener.
 */
public class PlayerView extends FrameLayout implements ErrorListener {
    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;
    private static final int MSG_PROGRESS = 1;

    public BasePlayer mBaseJniImpl;
    public CdnManager.PlayType mPlayType = CdnManager.PlayType.LIVE;
    public LiveType mRangerPlayTag = LiveType.LIVE;
    public String mPlayUrl = "";
    public String mRangerPlayUrl = "";
    public String mProgramInfoJson = "";
    public String mChannelCode = "";
    public String mBackOffStatus = "";
    public String mCause = "user";
    public String mTitle = "";
    public String mPlayCode = "";
    public String mMark = "";
    public String mCdnType = "";
    public long rangerReportSt;
    public int mSeekPosition;
    public int mBufferPosition;
    public boolean seek;
    public boolean pause;
    public boolean backgroundPause;
    public IMediaPlayer mMediaPlayer;
    public final Handler mHander = new Handler(Looper.getMainLooper(), this::handleMessage);
    public int mSwitchPlayerType;
    public QualityLevel mPlayerRatio = QualityLevel.UHD;
    public final int instanceId = INSTANCES.getAndIncrement();
    public MediaPlayerListener onPlayerListener;
    public PlayerListener onBusinessFunctionListener;
    public int mTipErr;
    public int selectTrackLang;
    public ArrayList<MultiTrackInfo> trackInfoList = new ArrayList<>();

    private ProgressListener seekInfoListener;
    private String caPath = "";
    private int playerType;
    private int currentState = STATE_IDLE;
    private long startPosition;
    private boolean sucPlay;
    private boolean playBack;

    public PlayerView(Context context) {
        super(context);
    }

    public void applyPlayType(CdnManager.PlayType playType) {
        mPlayType = playType;
    }

    public void setCaPath(String path) {
        caPath = path;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    public void setOnPlayerListener(MediaPlayerListener listener) {
        onPlayerListener = listener;
    }

    public void setOnBusinessFunctionListener(PlayerListener listener) {
        onBusinessFunctionListener = listener;
    }

    public void setOnSeekInfo(ProgressListener listener) {
        seekInfoListener = listener;
    }

    public QualityLevel getPlayerRatio() {
        return mPlayerRatio;
    }

    public void setPlayerRatio(QualityLevel ratio) {
        mPlayerRatio = ratio;
        requestLayout();
    }

    public void setLastError(int code) {
        mTipErr = code;
    }

    /**
     * Plays a program description through the engine; a program whose first source is direct
     * (XUI_DIRECT) plays that source's address without it.
     */
    public void playWith(LiveType tag, int playerType, String channelCode, String title, String programInfoJson,
                         String addressLicense, String from, String quality, CdnManager.PlayType playType,
                         boolean autoStart, String extra, boolean fromUser, long seek, String preAuth, String cause) {
        stopPlayback(true);
        mRangerPlayTag = tag;
        mPlayType = playType;
        mChannelCode = channelCode;
        mTitle = title;
        mProgramInfoJson = programInfoJson;
        mCause = cause;
        mPlayUrl = "";
        mRangerPlayUrl = "";
        resetPlaybackState();
        startPosition = seek;
        this.playerType = resolvePlayerType(playerType);
        ProgramInfo info = new Gson().fromJson(programInfoJson, ProgramInfo.class);
        if (info != null && info.getSources() != null && !info.getSources().isEmpty()
                && "XUI_DIRECT".equals(info.getSources().get(0).getMedia_code())) {
            mProgramInfoJson = "";
            mPlayUrl = info.getSources().get(0).getMain_addr();
            openVideo(mPlayUrl);
            return;
        }
        startEngine();
    }

    /**
     * Plays a URL without the engine.
     */
    public void playUrl(String url, int playerType, String title, String tag, boolean autoStart) {
        stopPlayback(true);
        mProgramInfoJson = "";
        mTitle = title == null ? "" : title;
        mCdnType = tag;
        mPlayUrl = url;
        resetPlaybackState();
        this.playerType = resolvePlayerType(playerType);
        openVideo(url);
    }

    private int resolvePlayerType(int playerType) {
        if (mSwitchPlayerType > 0) return mSwitchPlayerType;
        if (playerType > 0) return playerType;
        return PlayerTypeStore.INSTANCE.getPlayerType(mPlayType == CdnManager.PlayType.LIVE ? mChannelCode : mPlayType.getLabel());
    }

    private void startEngine() {
        if (mBaseJniImpl == null || mProgramInfoJson.isEmpty()) return;
        RangerClient.getInstance().send(caPath, mPlayType == CdnManager.PlayType.LIVE ? mChannelCode : mPlayType.getLabel(), false);
        mBaseJniImpl.setPlayTag(mRangerPlayTag);
        mBaseJniImpl.registerCallback();
        rangerReportSt = SystemClock.elapsedRealtime();
        currentState = STATE_PREPARING;
        if (onPlayerListener != null) onPlayerListener.onNetworkChanged(true, false);
        mBaseJniImpl.start(instanceId, mChannelCode, mProgramInfoJson);
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 61702: // the engine is loading: open its address
                if (mMediaPlayer == null) openEngineUrl();
                return true;
            case 10000005: // a direct address replaced the program
                openVideo(mPlayUrl);
                return true;
            case MSG_PROGRESS:
                onProgressTick();
                return true;
            default:
                return false;
        }
    }

    private void openEngineUrl() {
        mRangerPlayUrl = NativeJni.getInstance().getProgram(instanceId, mChannelCode);
        if (!mRangerPlayUrl.isEmpty()) openVideo(mRangerPlayUrl);
    }

    private void openVideo(String url) {
        releaseMediaPlayer();
        IMediaPlayer mp = playerType == 2 ? new IjkMediaPlayer() : new AndroidMediaPlayer();
        mMediaPlayer = mp;
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnInfoListener(this::onInfo);
        mp.setOnBufferingUpdateListener(this::onBufferingUpdate);
        mp.setOnSeekCompleteListener(this::onSeekComplete);
        mp.setOnCompletionListener(this::onCompletion);
        mp.setOnErrorListener(this::onError);
        currentState = STATE_PREPARING;
        if (onPlayerListener != null) onPlayerListener.onNetworkChanged(true, false);
        mp.setDataSource(url);
        mp.prepareAsync();
    }

    private void onPrepared(IMediaPlayer mp) {
        currentState = STATE_PREPARED;
        if (startPosition > 0) {
            mp.seekTo(startPosition);
            startPosition = 0;
        }
        if (!pause && !backgroundPause) {
            mp.start();
            currentState = STATE_PLAYING;
            startTimer();
        } else {
            currentState = STATE_PAUSED;
        }
        if (mBaseJniImpl != null) mBaseJniImpl.sendEvent("prepared", 0, 0, SystemClock.elapsedRealtime());
        if (onPlayerListener != null) onPlayerListener.onPlayerDetached(mp);
    }

    private boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            sucPlay = true;
            if (onPlayerListener != null) {
                onPlayerListener.onNetworkChanged(false, false);
                onPlayerListener.onStart();
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            boolean start = what == IMediaPlayer.MEDIA_INFO_BUFFERING_START;
            if (mBaseJniImpl != null) mBaseJniImpl.sendEvent(start ? "buffering_start" : "buffering_end", 0, 0, SystemClock.elapsedRealtime());
            if (onPlayerListener != null) onPlayerListener.onNetworkChanged(start, true);
        }
        return true;
    }

    private void onBufferingUpdate(IMediaPlayer mp, int percent, long position) {
        mBufferPosition = (int) position;
        if (onPlayerListener != null) onPlayerListener.onBufferUpdate(percent);
    }

    private void onSeekComplete(IMediaPlayer mp) {
        seek = false;
        if (onPlayerListener != null) onPlayerListener.onSeek(mp.getCurrentPosition());
    }

    private void onCompletion(IMediaPlayer mp) {
        currentState = STATE_COMPLETED;
        mHander.removeMessages(MSG_PROGRESS);
        if (onPlayerListener != null) onPlayerListener.onPlayerAttached(mp);
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        currentState = STATE_ERROR;
        mHander.removeMessages(MSG_PROGRESS);
        if (mBaseJniImpl != null) mBaseJniImpl.sendEvent("error", what, extra, SystemClock.elapsedRealtime());
        mTipErr = RangerClient.getInstance().mapErrorCode(Math.abs(extra), isLive());
        if (onPlayerListener != null) onPlayerListener.onErrorCode(what);
        if (onBusinessFunctionListener != null) onBusinessFunctionListener.onStateChanged(mTipErr);
        return true;
    }

    private boolean isLive() {
        return !playBack && mPlayType == CdnManager.PlayType.LIVE;
    }

    public void startTimer() {
        mHander.removeMessages(MSG_PROGRESS);
        mHander.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
    }

    private void onProgressTick() {
        if (!isPlaying()) return;
        int position = getCurrentPosition();
        if (seekInfoListener != null) seekInfoListener.onProgress(position);
        if (onPlayerListener != null) {
            onPlayerListener.onStreamChanged(position, true, mProgramInfoJson, playerType == 2 ? "ijk" : "media");
        }
        startTimer();
    }

    public boolean isMediaPlayerReady() {
        return mMediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isMediaPlayerReady() && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    public boolean isPause() {
        return isPaused();
    }

    public boolean isSucPlay() {
        return sucPlay;
    }

    public boolean isPlayingProgress() {
        return isPlaying() && getCurrentPosition() > 0;
    }

    public int getDuration() {
        return isMediaPlayerReady() ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isMediaPlayerReady() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public void start() {
        pause = false;
        backgroundPause = false;
        if (!isMediaPlayerReady()) return;
        mMediaPlayer.start();
        currentState = STATE_PLAYING;
        if (mBaseJniImpl != null) mBaseJniImpl.resume(instanceId, mChannelCode);
        startTimer();
    }

    public void pause() {
        pause = true;
        if (!isMediaPlayerReady()) return;
        mMediaPlayer.pause();
        currentState = STATE_PAUSED;
        mHander.removeMessages(MSG_PROGRESS);
        if (mBaseJniImpl != null) mBaseJniImpl.pause(instanceId, mChannelCode);
    }

    public void seekTo(long position) {
        if (!isMediaPlayerReady()) return;
        mMediaPlayer.seekTo(position);
        seek = true;
        mSeekPosition = (int) position;
    }

    public void pausePlayback() {
        backgroundPause = true;
        pause();
    }

    /**
     * Resumes a paused player, or plays what the view still holds again.
     */
    public void resumePlayback() {
        if (isMediaPlayerReady() && currentState == STATE_PAUSED) {
            start();
        } else if (!mPlayUrl.isEmpty()) {
            resetPlaybackState();
            openVideo(mPlayUrl);
        } else if (!mProgramInfoJson.isEmpty()) {
            resetPlaybackState();
            startEngine();
        }
    }

    public void resetPlaybackState() {
        seek = false;
        sucPlay = false;
        pause = false;
        backgroundPause = false;
        mTipErr = 0;
    }

    /**
     * Reloads the engine's address after the engine restarted the stream; VOD goes on where it was.
     */
    public void autoReload() {
        if (mProgramInfoJson.isEmpty()) return;
        if (mPlayType != CdnManager.PlayType.LIVE) startPosition = seek ? mSeekPosition : getCurrentPosition();
        openEngineUrl();
    }

    public void updatePlayInfo(PlayInfo playInfo) {
        updatePlayInfo(playInfo, mBackOffStatus);
    }

    public void updatePlayInfo(PlayInfo playInfo, String backOffStatus) {
        mBackOffStatus = backOffStatus;
        mCdnType = playInfo.tag;
        mMark = playInfo.server_code == null ? "" : playInfo.server_code;
        mPlayCode = playInfo.source_id_code == null ? "" : playInfo.source_id_code;
        mTipErr = 0;
        if (onBusinessFunctionListener != null) onBusinessFunctionListener.onCdnType(cdnState(playInfo.tag));
        if (mMediaPlayer == null) openEngineUrl();
    }

    private static PlaybackState cdnState(String cdnType) {
        switch (cdnType) {
            case "1":
            case "2":
            case "3":
                return PlaybackState.IDLE;
            case "5":
            case "6":
                return PlaybackState.STOPPED;
            default:
                return PlaybackState.PAUSED;
        }
    }

    public void reportPlayState(String state, int index) {
        if (mBaseJniImpl != null) mBaseJniImpl.sendOperation("play", state, index);
    }

    /**
     * No source of the program could be played: the error goes to the business listener, with the
     * hosts that failed.
     */
    public void applyPlayInfo(PlayInfo playInfo) {
        if (mTipErr == 0) mTipErr = 10021;
        if (onBusinessFunctionListener == null) return;
        onBusinessFunctionListener.onStateChanged(mTipErr);
        ArrayList<String> servers = mBaseJniImpl == null ? new ArrayList<>() : new ArrayList<>(mBaseJniImpl.getHistory());
        onBusinessFunctionListener.onPlayUrlsReady("EC" + mTipErr, servers, playInfo.source_id_code == null ? "" : playInfo.source_id_code,
                playInfo.tag, mChannelCode, String.valueOf(mTipErr));
    }

    /**
     * The engine's license runs out: the business side is asked for the program again.
     */
    public void onAuthExpiring() {
        if (onBusinessFunctionListener != null) onBusinessFunctionListener.onTrackSelected(StreamMode.DUAL, 0);
    }

    public void setDefaultAudio(String lang) {
        for (MultiTrackInfo track : trackInfoList) {
            if (track.getLanguage().equals(lang)) selectTrackLang = track.getOriginalIndex();
        }
    }

    public void setAudioTrack(int index, String lang) {
        selectTrackLang = index;
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean clear) {
        stopPlayback(true, clear);
    }

    public void complete() {
        if (mBaseJniImpl != null) mBaseJniImpl.sendOperation("complete", "", 0);
        stopPlayback(true, true);
    }

    public void stopPlayback() {
        stopPlayback(true, false);
    }

    public void stopPlayback(boolean stopEngine) {
        stopPlayback(stopEngine, false);
    }

    /**
     * Stops the media player and, with stopEngine, the engine's program; with clear the view
     * forgets what it played, so resumePlayback has nothing to play again.
     */
    public void stopPlayback(boolean stopEngine, boolean clear) {
        boolean wasOpen = mMediaPlayer != null;
        releaseMediaPlayer();
        if (stopEngine && mBaseJniImpl != null) mBaseJniImpl.stop(instanceId, mChannelCode);
        if (clear) {
            mProgramInfoJson = "";
            mPlayUrl = "";
        }
        if (wasOpen && onPlayerListener != null) onPlayerListener.onStop2();
    }

    public void releaseSurface() {
        stopPlayback(true, false);
    }

    private void releaseMediaPlayer() {
        mHander.removeMessages(MSG_PROGRESS);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        currentState = STATE_IDLE;
    }

    // ErrorListener: what the engine reports about its sources

    @Override
    public void onStallRecorded(long bufferTime, int bufferingCount) {
        if (bufferingCount != 0) mTipErr = bufferingCount;
    }

    @Override
    public void onPlayInfoUpdate(PlayInfo playInfo) {
        mMark = playInfo.server_code == null ? mMark : playInfo.server_code;
    }

    @Override
    public void collectPlayerErr(PlayInfo playInfo, long errCode, int status, boolean isEndStats, boolean isFastSwitch, boolean isNewError) {
        if (status != 0) mTipErr = status;
    }

    @Override
    public void onErrorReport(String cdnType, int weight) {
        mCdnType = cdnType;
    }
}
