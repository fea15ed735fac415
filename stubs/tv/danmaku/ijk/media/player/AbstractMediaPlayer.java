// Stands in for ijkplayer's AbstractMediaPlayer: the renderer both stand-in players share. It decodes
// nothing: it opens the source (a file or an http(s) URL) on a worker thread, takes the length of an
// HLS playlist that ends with #EXT-X-ENDLIST from its #EXTINF lines (anything else plays as a live
// stream without end), and then reports prepared, rendering, position, seek, completion and errors
// to the listeners on the main looper, its position following the main looper's clock.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, COMPLETED = 5, ERROR = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private String source;
    private int state = IDLE;
    private boolean rendered;
    private long duration;
    private long position;
    private long startedAt;

    @Override
    public void setDataSource(String path) {
        source = path;
    }

    @Override
    public void prepareAsync() {
        state = PREPARING;
        final String src = source;
        new Thread(() -> {
            long length;
            try {
                length = readLength(src);
            } catch (IOException | RuntimeException e) {
                length = -1;
            }
            final long result = length;
            handler.post(() -> onOpened(src, result));
        }, "media-open").start();
    }

    private void onOpened(String src, long length) {
        if (state != PREPARING || !src.equals(source)) return;
        if (length < 0) {
            state = ERROR;
            if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            return;
        }
        duration = length;
        state = PREPARED;
        if (onBuffering != null) onBuffering.onBufferingUpdate(this, 100, duration);
        if (onPrepared != null) onPrepared.onPrepared(this);
    }

    private static long readLength(String src) throws IOException {
        URL url = Uri.parse(src).getScheme() == null ? new File(src).toURI().toURL() : new URL(src);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
            String line = in.readLine();
            if (line == null || !line.trim().equals("#EXTM3U")) return 0;
            double seconds = 0;
            boolean ended = false;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            return ended ? (long) (seconds * 1000) : 0;
        }
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) return;
        if (state == COMPLETED) position = 0;
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!rendered) {
            rendered = true;
            handler.post(() -> {
                if (onInfo != null && state == STARTED) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    @Override
    public void pause() {
        if (state != STARTED) return;
        position = getCurrentPosition();
        state = PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED) return;
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        if (state == COMPLETED) state = PAUSED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == STARTED && duration > 0) handler.postDelayed(completion, duration - position);
    }

    private void complete() {
        position = duration;
        state = COMPLETED;
        if (onCompletion != null) onCompletion.onCompletion(this);
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
    }

    @Override
    public void release() {
        stop();
        source = null;
        onPrepared = null;
        onCompletion = null;
        onBuffering = null;
        onSeekComplete = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
