package com.download.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.R;
import com.download.bean.DownloadModel;
import com.lzy.okgo.model.Progress;
import com.module.ui.BaseActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a file from the storage device: the intent's data is the file, extra_progress the task it
 * was downloaded by (for its title). OK pauses and resumes, left and right seek by ten seconds,
 * the end of the file closes the screen.
 */
public class LocalPlayActivity extends BaseActivity {
    public static final String EXTRA_PROGRESS = "extra_progress";
    private static final long SEEK_STEP = 10_000;

    private IMediaPlayer player;
    private TextView titleView;
    private TextView timeView;
    private ProgressBar progressBar;
    private View loadingView;
    private Disposable timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_play);
        titleView = findViewById(R.id.mTvTitle);
        timeView = findViewById(R.id.mTvTime);
        progressBar = findViewById(R.id.mPbProgress);
        loadingView = findViewById(R.id.mLoadingView);
        Observable.fromCallable(new LocalPlayDataCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new LocalPlayTitleListener(this), error -> ((Throwable) error).printStackTrace());
        Uri uri = getIntent().getData();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new LocalPlayPreparedListener(this));
        player.setOnCompletionListener(new LocalPlayCompletionListener(this));
        player.setOnErrorListener(new LocalPlayErrorListener(this));
        player.setOnInfoListener(new LocalPlayInfoListener(this));
        player.setOnSeekCompleteListener(new LocalPlaySeekCompleteListener(this));
        player.setDataSource(uri == null ? "" : uri.getPath());
        player.prepareAsync();
    }

    /** The title: the task's name, else the file's. */
    static Object loadData(LocalPlayActivity activity) {
        Progress progress = (Progress) activity.getIntent().getSerializableExtra(EXTRA_PROGRESS);
        if (progress != null && progress.extra1 instanceof DownloadModel) {
            return ((DownloadModel) progress.extra1).getName();
        }
        Uri uri = activity.getIntent().getData();
        return uri == null || uri.getPath() == null ? "" : new File(uri.getPath()).getName();
    }

    static void showTitle(LocalPlayActivity activity, String title) {
        activity.titleView.setText(title);
    }

    static void handlePrepared(LocalPlayActivity activity, IMediaPlayer mp) {
        activity.loadingView.setVisibility(View.GONE);
        mp.start();
        activity.timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocalPlayTimerListener(activity));
    }

    static void handleTimerTick(LocalPlayActivity activity, Long tick) {
        long position = activity.player.getCurrentPosition();
        long duration = activity.player.getDuration();
        activity.progressBar.setMax((int) (duration / 1000));
        activity.progressBar.setProgress((int) (position / 1000));
        activity.timeView.setText(format(position) + " / " + format(duration));
    }

    static void handleCompletion(LocalPlayActivity activity, IMediaPlayer mp) {
        activity.finish();
    }

    static boolean handleError(LocalPlayActivity activity, IMediaPlayer mp, int what, int extra) {
        Toast.makeText(activity, R.string.local_play_error, Toast.LENGTH_SHORT).show();
        activity.finish();
        return true;
    }

    static boolean handleInfo(LocalPlayActivity activity, IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            activity.loadingView.setVisibility(View.GONE);
        }
        return true;
    }

    static void handleSeekComplete(LocalPlayActivity activity, IMediaPlayer mp) {
        activity.loadingView.setVisibility(View.GONE);
    }

    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (player.isPlaying()) player.pause(); else player.start();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP : SEEK_STEP;
                loadingView.setVisibility(View.VISIBLE);
                player.seekTo(Math.max(0, Math.min(player.getDuration(), player.getCurrentPosition() + step)));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.dispose();
        player.release();
        super.onDestroy();
    }
}
