package com.prinolix;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.module.view.GuideDialog;
import com.module.view.MFInfoBar;
import com.player.playback2.VodPlayerView;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.prinolix.view.VodPlayerWindow;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: play a movie or an episode from the detail page through v9/startPlayVOD and the CDN list. */
public class VodPlayTest extends VodTestBase {

    @Test
    public void vipMovieNeedsAPaidAccount() {
        VodDetailsActivity unpaid = detail("M002", "1");
        await(() -> {
            unpaid.getSupportFragmentManager().executePendingTransactions();
            return unpaid.getSupportFragmentManager().findFragmentByTag("ErrorMsgDialog") != null;
        });
        assertFalse(playing(unpaid) != null);
        server.setPaid(UserSessionManager.INSTANCE.getUserId(), 30);
        VodDetailsActivity paid = detail("M002", "1");
        await(() -> playing(paid) != null);
        assertEquals("M002", playing(paid).mChannelCode);
    }

    @Test
    public void episodeEndsIntoTheNext() {
        VodDetailsActivity series = detail("S001", "2");
        waitFor(() -> playing(series) != null && playing(series).getCurrentPosition() > 0, Duration.ofSeconds(1));
        VodPlayerView view = playing(series);
        String first = view.mChannelCode;
        view.seekTo(view.getDuration() - 1000);
        waitFor(() -> playing(series) != null && !first.equals(playing(series).mChannelCode), Duration.ofSeconds(1));
        assertEquals("S001E02", playing(series).mChannelCode);
    }

    @Test
    public void nearTheEndOfAMovieAsksForAnImpression() {
        VodDetailsActivity movie = detail("M001", "1");
        waitFor(() -> playing(movie) != null && playing(movie).getCurrentPosition() > 0, Duration.ofSeconds(1));
        movie.findViewById(R.id.mLayoutFullscreen).performClick();
        VodPlayerView view = playing(movie);
        view.seekTo(view.getDuration() - 300000); // the last ten minutes of a movie
        waitFor(() -> impression(movie) != null, Duration.ofSeconds(1));
    }

    @Test
    public void backInFullScreenFirstHidesTheInfoBar() {
        VodDetailsActivity movie = detail("M001", "1");
        await(() -> playing(movie) != null);
        movie.findViewById(R.id.mLayoutFullscreen).performClick();
        MFInfoBar bar = movie.findViewById(R.id.mInfoBar);
        await(bar::isInfoBarVisible);
        press(movie, KeyEvent.KEYCODE_BACK);
        assertFalse(movie.isFinishing());
        assertFalse(bar.isInfoBarVisible());
        assertTrue(((VodPlayerWindow) movie.findViewById(R.id.mPlayerWindow)).isFullScreen());
    }

    @Test
    public void everyPlayerGuideHasItsText() {
        GuideDialog.Companion.setGuideShown(GuideDialog.GuideType.PLAYER_OPTIONS, false); // the guides show once
        VodDetailsActivity movie = detail("M001", "1");
        await(() -> playing(movie) != null);
        movie.findViewById(R.id.mLayoutFullscreen).performClick();
        for (int i = 0; i < 3; i++) {
            await(() -> guide(movie) != null);
            GuideDialog guide = guide(movie);
            TextView text = guide.requireView().findViewWithTag("mTextContent");
            assertFalse(text.getText().toString().isEmpty());
            guide.requireView().findViewWithTag("mButton").performClick();
            await(() -> guide(movie) != guide);
        }
    }

    private static GuideDialog guide(VodDetailsActivity detail) {
        detail.getSupportFragmentManager().executePendingTransactions();
        return (GuideDialog) detail.getSupportFragmentManager().findFragmentByTag("GuideDialog");
    }

    private static Fragment impression(VodDetailsActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            Fragment dialog = f.getChildFragmentManager().findFragmentByTag("VodProgramImpressionDialog");
            if (dialog != null) return dialog;
        }
        return null;
    }

    private static VodDetailsActivity detail(String contentId, String type) {
        return open(VodDetailsActivity.class, new Intent().putExtra("extra_content_id", contentId).putExtra("extra_type", type));
    }

    private static VodPlayerView playing(VodDetailsActivity detail) {
        VodPlayerView view = player(detail.getWindow().getDecorView());
        return view != null && view.isPlaying() ? view : null;
    }

    static VodPlayerView player(View v) {
        if (v instanceof VodPlayerView) return (VodPlayerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VodPlayerView p = player(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
