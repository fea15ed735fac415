package com.prinolix;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.component.service.MineServiceKeyG;
import com.module.bean.Link;
import com.module.event.AwakenVoiceAssistEvent;
import com.module.view.GuideDialog;
import com.module.view.MFInfoBar;
import com.player.playback2.VodPlayerView;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.prinolix.view.VodPlayerWindow;
import com.rentarex.cdn.UserSessionManager;
import com.therouter.TheRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.xutils.x;

import java.time.Duration;

import a.ServiceProvider__TheRouter__875943473;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Play a movie or an episode from the detail page through v9/startPlayVOD and the CDN list. */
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
        VodDetailsActivity series = detail("S001", "0"); // the series type, as its poster passes it
        waitFor(() -> playing(series) != null && playing(series).getCurrentPosition() > 0, Duration.ofSeconds(1));
        VodPlayerView view = playing(series);
        String first = view.mChannelCode;
        view.seekTo(view.getDuration() - 1000);
        waitFor(() -> playing(series) != null && !first.equals(playing(series).mChannelCode), Duration.ofSeconds(1));
        assertEquals("S001E02", playing(series).mChannelCode);
    }

    /** A box that has been on for a while starts a movie at its beginning, not at a time taken from its clock. */
    @Test
    public void aMovieStartsAtItsBeginningOnABoxLongOn() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        VodDetailsActivity movie = detail("M003", "1");
        waitFor(() -> playing(movie) != null && playing(movie).getCurrentPosition() > 0, Duration.ofSeconds(1));
        assertTrue(playing(movie).getCurrentPosition() < 60000);
    }

    /** The voice assistant's "Next" (a command, not a search) in an episode's full screen plays the next episode. */
    @Test
    public void aVoiceNextPlaysTheNextEpisode() {
        VodDetailsActivity series = detail("S001", "0");
        fullScreen(series);
        EventBus.getDefault().post(new AwakenVoiceAssistEvent(1, "Next", ""));
        waitFor(() -> playing(series) != null && "S001E02".equals(playing(series).mChannelCode), Duration.ofMillis(100));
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

    @Test
    public void theAudioRowNamesTheMoviesLanguage() {
        VodDetailsActivity movie = detail("M001", "1");
        await(() -> playing(movie) != null);
        await(() -> { // once the audio is loaded the button opens the dialog; startPlayVOD's audioInfo "pt"
            if (tagged(movie.getSupportFragmentManager(), "SelectSubTitleAndAudioDialog") == null) movie.findViewById(R.id.mLayoutSubtitle).performClick();
            Fragment dialog = tagged(movie.getSupportFragmentManager(), "SelectSubTitleAndAudioDialog");
            return dialog != null && dialog.getView() != null && shows(dialog.getView(), movie.getString(R.string.language_pt));
        });
    }

    @Test
    public void continueResumesAtTheRecordedTime() {
        Link record = new Link(); // as the player saves it when the first episode is left at 00:16
        record.setProgramId("S001");
        record.setContentId("S001E01");
        record.setRecordTime(16000);
        records().saveLink(record);
        VodDetailsActivity series = detail("S001", "0");
        await(() -> tagged(series.getSupportFragmentManager(), "ContinuePlayDialog") != null
                && tagged(series.getSupportFragmentManager(), "ContinuePlayDialog").getView() != null);
        tagged(series.getSupportFragmentManager(), "ContinuePlayDialog").requireView().findViewById(R.id.mBtnContinue).performClick();
        waitFor(() -> playing(series) != null && playing(series).getCurrentPosition() > 0, Duration.ofMillis(100));
        assertTrue(playing(series).getCurrentPosition() >= 16000);
    }

    @Test
    public void aMovieLeftMidwayOffersToContinue() {
        records();
        VodDetailsActivity movie = detail("M001", "1");
        waitFor(() -> playing(movie) != null && playing(movie).getCurrentPosition() > 5000, Duration.ofSeconds(1));
        ((VodPlayerWindow) movie.findViewById(R.id.mPlayerWindow)).pausePlay(); // saves the position, as leaving does
        MineServiceKeyG records = records();
        await(() -> records.getLink("M001") != null);
        VodDetailsActivity again = detail("M001", "1");
        await(() -> tagged(again.getSupportFragmentManager(), "ContinuePlayDialog") != null);
    }

    @Test
    public void thePortugueseSubtitleShowsItsCueAtItsTime() {
        VodDetailsActivity series = detail("S001", "0"); // S001E01's Portuguese SRT, the first (default) choice
        TextView subtitle = series.findViewById(R.id.mTvSubtitle);
        waitFor(() -> "A balsa chegou.".contentEquals(subtitle.getText()), Duration.ofMillis(100)); // its cue, 00:01-00:04
        long at = playing(series).getCurrentPosition();
        assertTrue(at >= 1000 && at <= 4000);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void theEpisodesRowTakesTheFocusAndPlaysTheChosenEpisode() {
        GuideDialog.Companion.setGuideShown(GuideDialog.GuideType.VOD_SUBTITLE, true);
        VodDetailsActivity series = detail("S001", "0");
        MFInfoBar bar = fullScreen(series);
        press(series, KeyEvent.KEYCODE_DPAD_DOWN); // the panel, on its AUDIO row
        waitFor(() -> bar.findFocus() != null, Duration.ofMillis(50));
        bar.findViewById(R.id.mGridView).requestFocus(); // the AUDIO row
        move(bar, View.FOCUS_UP); // the EPISODES row
        move(bar, View.FOCUS_RIGHT); // episode 2
        press(series, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> playing(series) != null && "S001E02".equals(playing(series).mChannelCode), Duration.ofMillis(100));
    }

    @Test
    public void audioSettingsOpensTheAudioAndSubtitleDialog() {
        GuideDialog.Companion.setGuideShown(GuideDialog.GuideType.VOD_SUBTITLE, true);
        VodDetailsActivity movie = detail("M001", "1");
        MFInfoBar bar = fullScreen(movie);
        press(movie, KeyEvent.KEYCODE_DPAD_DOWN); // the panel, on its "Audio settings" row
        waitFor(() -> bar.findFocus() != null, Duration.ofMillis(50));
        press(movie, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> tagged(movie.getSupportFragmentManager(), "SelectSubTitleAndAudioDialog") != null);
    }

    @Test
    public void theFirstPlayDoesNotSayThePlayerSwitched() {
        VodDetailsActivity movie = detail("M001", "1");
        MFInfoBar bar = fullScreen(movie);
        await(() -> bar.getState() == 4); // loaded
        assertFalse(bar.findViewById(R.id.mTvSwitchPlayerStatus).isShown());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void thePlayerRowSwitchesThePlayerAndSaysSo() {
        VodDetailsActivity movie = detail("M001", "1");
        MFInfoBar bar = fullScreen(movie);
        await(() -> bar.getState() == 4); // loaded
        press(movie, KeyEvent.KEYCODE_DPAD_DOWN); // the panel, on its AUDIO row
        waitFor(() -> bar.findFocus() != null, Duration.ofMillis(50));
        bar.findViewById(R.id.mGridView).requestFocus(); // the AUDIO row
        move(bar, View.FOCUS_DOWN); // VIDEO SIZE
        move(bar, View.FOCUS_DOWN); // PLAYER, on Player 1 (the box plays with Player 2)
        press(movie, KeyEvent.KEYCODE_DPAD_CENTER);
        TextView status = bar.findViewById(R.id.mTvSwitchPlayerStatus);
        waitFor(() -> status.isShown() && movie.getString(R.string.vod_menu_switch_player_success).contentEquals(status.getText()), Duration.ofMillis(100));
    }

    /** Moves the focus as the remote's arrow does. */
    private static void move(View root, int direction) {
        root.findFocus().focusSearch(direction).requestFocus(direction);
        await(() -> true);
    }

    /** The play-record database, as TinkerAppLike's start sets it up. */
    private static MineServiceKeyG records() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        TheRouter.getRouterInject().addInterceptor(new ServiceProvider__TheRouter__875943473());
        return TheRouter.get(MineServiceKeyG.class);
    }

    /** Full screen, its first-time guides already seen. */
    private static MFInfoBar fullScreen(VodDetailsActivity detail) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote
        for (GuideDialog.GuideType type : new GuideDialog.GuideType[]{GuideDialog.GuideType.PLAYER_OPTIONS,
                GuideDialog.GuideType.THUMBNAIL, GuideDialog.GuideType.NEW_FUNCTION, GuideDialog.GuideType.PLAY_SETTING}) {
            GuideDialog.Companion.setGuideShown(type, true);
        }
        await(() -> playing(detail) != null);
        detail.findViewById(R.id.mLayoutFullscreen).performClick();
        return detail.findViewById(R.id.mInfoBar);
    }

    private static Fragment tagged(FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) if (found == null && f.isAdded()) found = tagged(f.getChildFragmentManager(), tag);
        return found;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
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
