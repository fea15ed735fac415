// Stands in for the IjkVideoView widget of the customised ijkplayer copy the app was built with (not
// in ijkplayer-java, not served): a view that opens a path in ijk's player (play mode true) or the
// system player, starts it once prepared, and passes prepared, completion and errors on.
package tv.danmaku.ijk.media.player.widget;

import android.content.Context;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private boolean useIjk;
    private IMediaPlayer player;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setPlayMode(boolean ijk) {
        useIjk = ijk;
    }

    public void setAspectRatio(int ratio) {
        requestLayout();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setVideoPath(String path) {
        release(true);
        player = useIjk ? new IjkMediaPlayer() : new AndroidMediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (onPrepared != null) onPrepared.onPrepared(mp);
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) onCompletion.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> onError != null && onError.onError(mp, what, extra));
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public void release(boolean clearTargetState) {
        if (player != null) player.release();
        player = null;
    }
}
