package com.module.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.module.ModuleTestBase;
import com.module.R;
import com.module.l.view.SubtitleManager;
import com.module.playsetting.view.PlaySettingView;
import com.player.playback.PlayerTypeStore;
import com.rentarex.api2.SubtitleDownloader;
import com.rentarex.bean.SubTitleFileList;
import com.rentarex.bean.SubTitleItemData;
import com.rentarex.result.AssetData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play settings panel of the VOD info bar, and SRT subtitles shown on time. */
public class PlaySettingsTest extends ModuleTestBase {
    private final List<String> chosen = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks option `option` of panel row `row` (each row lays its options out in a grid). */
    private static void choose(RecyclerView rows, int row, int grid, int option) {
        ViewGroup options = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(grid);
        options.getChildAt(option).performClick();
        idle();
    }

    /** The episode row's list of episodes, once laid out. */
    private static RecyclerView episodeList(ViewGroup episodes) {
        for (int i = 0; i < episodes.getChildCount(); i++) {
            View child = episodes.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getChildCount() == 3) return (RecyclerView) child;
        }
        return null;
    }

    /** An English SRT file of this text stored for the content, as the download leaves it, and loaded. */
    private static SubtitleManager loadSrt(String contentId, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SubTitleItemData english = new SubTitleItemData("en",
                Collections.singletonList(new SubTitleFileList("", "SRT", "", true, false)), null);
        File srt = new File(SubtitleDownloader.Companion.buildFilePath(app, contentId, "en", "srt", new Pair<>(false, "")));
        srt.getParentFile().mkdirs();
        Files.write(srt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        SubtitleManager subtitles = new SubtitleManager();
        subtitles.loadSubtitle(app, contentId, english, new Pair<>(false, ""));
        return subtitles;
    }

    /** The subtitle line, shown on a screen. */
    private static TextView shownLine() {
        TextView line = new TextView(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup().get().setContentView(line);
        return line;
    }

    @Test
    public void eachPanelRowReportsTheChosenOption() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerTypeStore.INSTANCE.init(screen); // as the launch (PortalManager.initialize) does
        MFInfoBar bar = new MFInfoBar(screen, null);
        screen.setContentView(bar);
        await(() -> bar.getChildCount() > 0); // the bar inflates its layout off the main thread
        AssetData asset = new Gson().fromJson("{\"simpleProgramList\":[{\"contentId\":\"e1\",\"seriesNumber\":1},"
                + "{\"contentId\":\"e2\",\"seriesNumber\":2},{\"contentId\":\"e3\",\"seriesNumber\":3}]}", AssetData.class);
        bar.bindAsset(asset, 0, "series", false);
        bar.setPlayerData(true);
        bar.setSettingFunctionListener(new PlaySettingView.SettingFunctionListener() {
            @Override public void onRatioChanged(int p) { chosen.add("episode " + p); }
            @Override public void onSubtitleChanged(int p) { chosen.add("subtitle " + p); }
            @Override public void onAudioChanged(int p) { chosen.add("audio " + p); }
            @Override public void onSharpnessChanged(int p) { chosen.add("size " + p); }
            @Override public void onPlayerChanged(int p) { chosen.add("player " + p); }
            @Override public void onFeedbackClicked(int p) { chosen.add("feedback " + p); }
        });
        bar.setSettingVisibility(true);
        idle();
        RecyclerView rows = (RecyclerView) ((ViewGroup) bar.findViewById(R.id.mPlaySettingView)).getChildAt(0);

        // Rows by type: episodes, audio and subtitles, video size, player, feedback. Each row shows
        // its options while focused; here all are opened at once.
        assertEquals(5, rows.getAdapter().getItemCount());
        ViewGroup episodes = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mSelectionView);
        episodes.setVisibility(View.VISIBLE);
        for (int row = 1; row < 5; row++) rows.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.mGridView).setVisibility(View.VISIBLE);
        await(() -> episodeList(episodes) != null);                // paged off the main thread
        episodeList(episodes).getChildAt(2).performClick();
        choose(rows, 1, R.id.mGridView, 0);
        choose(rows, 2, R.id.mGridView, 2);
        int otherPlayer = PlayerTypeStore.INSTANCE.getDefaultType() == 2 ? 0 : 1; // the one not in use
        choose(rows, 3, R.id.mGridView, otherPlayer);
        choose(rows, 4, R.id.mGridView, 0);
        assertEquals(List.of("episode 2", "audio 0", "size 2", "player " + otherPlayer, "feedback 0"), chosen);
    }

    @Test
    public void srtCuesAreShownFromTheirStartToTheirEnd() throws Exception {
        SubtitleManager subtitles = loadSrt("c42", "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n"
                + "2\n00:00:04,000 --> 00:00:05,000\nTwo\nlines\n\n");
        TextView line = shownLine();
        assertEquals(800, subtitles.updateSubtitle(line, 200));     // waits for the first cue
        assertEquals(1000, subtitles.updateSubtitle(line, 1500));   // shown until it ends
        idle();
        assertEquals("Hello", line.getText().toString());
        assertEquals(1000, subtitles.updateSubtitle(line, 3000));   // a gap: cleared, next in 1 s
        idle();
        assertEquals("", line.getText().toString());
        subtitles.updateSubtitle(line, 4200);
        idle();
        assertEquals("Two\nlines", line.getText().toString());
        assertTrue(subtitles.updateSubtitle(line, 6000) < 0);       // past the last cue: updates stop
    }

    /** A file of one cue, its last line not followed by a blank line (as many SRT files end): the cue is shown. */
    @Test
    public void aLoneLastCueWithoutABlankLineAfterItIsShown() throws Exception {
        SubtitleManager subtitles = loadSrt("c43", "1\n00:00:01,000 --> 00:00:02,000\nOnly");
        TextView line = shownLine();
        subtitles.updateSubtitle(line, 1500);
        idle();
        assertEquals("Only", line.getText().toString());
    }

    /** A block whose time line does not parse is left out; the cues after it are still shown. */
    @Test
    public void aCueWithABadTimeIsLeftOutAndTheCuesAfterItStay() throws Exception {
        SubtitleManager subtitles = loadSrt("c44", "1\n00:00:01,000 --> 00:00:02,000\nOne\n\n"
                + "2\n00:00:0x,000 --> 00:00:03,000\nBad\n\n"
                + "3\n00:00:04,000 --> 00:00:05,000\nThree\n\n");
        TextView line = shownLine();
        subtitles.updateSubtitle(line, 4500);
        idle();
        assertEquals("Three", line.getText().toString());
    }
}
