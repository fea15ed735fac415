package com.live;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.live.ui.match.LivePlayFragment;
import android.widget.TextView;
import com.player.model.QualityLevel;
import com.player.playback2.LivePlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch a channel, switch it with up/down and number keys, quality and ratio; the restricted channel asks the PIN. */
public class LivePlayTest extends LiveTestBase {

    @Test
    public void watchSwitchAndChangeQualityAndRatio() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && player.mRangerPlayUrl.endsWith("/slb/v10/live?media_code=CH001"));

        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
        typeNumber(home, "103"); // fixed number 103
        idleFor(2000);
        await(() -> player.isPlaying() && "CH003".equals(player.mChannelCode));

        // The info bar's quality and ratio choices.
        LivePlayFragment play = (LivePlayFragment) home.tile.getChildFragmentManager().findFragmentByTag("liveFrag");
        play.onQualityChanged(1, "HD+");
        assertEquals("switch_quality", player.mCause);
        assertTrue(player.mProgramInfoJson, player.mProgramInfoJson.contains("\"quality\":\"2\""));
        play.onPlayInfoChanged(QualityLevel.SD);
        assertEquals(QualityLevel.SD, player.getPlayerRatio());

        // The restricted channel (104) stops and asks the PIN instead of playing.
        typeNumber(home, "104");
        idleFor(2000);
        await(() -> play.getChildFragmentManager().findFragmentByTag("LivePinDialog") != null);
        assertTrue(!player.isPlaying() && !"CH004".equals(player.mChannelCode));
    }

    @Test
    public void anUnpaidAccountIsToldInsteadOfPlaying() {
        assertEquals("password", login("demo@example.com", "demo12345"));
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        TextView notice = home.tile.requireView().findViewById(R.id.mTvPlayNotice);
        await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.auth_tip_not_vip_local), notice.getText().toString());
        assertTrue(!find(home.tile.requireView(), LivePlayerView.class).isPlaying());
    }

    /** In full screen the tile's channel strip is hidden and takes no focus. */
    @Test
    public void theFullScreenHidesTheTilesChannelStrip() {
        loadLiveColumns();
        HomeHost home = openHome();
        View strip = home.tile.requireView().findViewById(R.id.mLvChannelList);
        assertTrue(strip.isShown());
        press(home, KeyEvent.KEYCODE_MENU);
        assertTrue(home.tile.isFullScreen());
        assertFalse(strip.isShown() || home.tile.requireView().getFocusables(View.FOCUS_RIGHT).contains(strip));
    }

    /** A player chosen in the info bar ("System player", then "Soft player"): a new player of that kind plays the channel and says "Player switched". */
    @Test
    public void switchingThePlayerPlaysOnTheChosenOne() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView old = find(home.tile.requireView(), LivePlayerView.class);
        await(() -> old.isPlaying() && "CH001".equals(old.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        TextView status = home.tile.requireView().findViewById(R.id.mTvPlayStatus);
        LivePlayerView player = old;
        for (int row = 0; row < 2; row++) {
            home.tile.requireView().findViewById(R.id.mBtnSwitchPlayer).performClick();
            RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSubtitleRec);
            rows.measure(0, 0);
            rows.layout(0, 0, 400, 600);
            rows.getChildAt(row).performClick();
            LivePlayerView before = player;
            await(() -> find(home.tile.requireView(), LivePlayerView.class) != before);
            player = find(home.tile.requireView(), LivePlayerView.class);
            await(player::isPlaying);
            assertEquals("Player switched", status.getText().toString());
            assertTrue(status.isShown() && "CH001".equals(player.mChannelCode));
        }
        assertTrue(player.mMediaPlayer instanceof IjkMediaPlayer); // the soft player
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
