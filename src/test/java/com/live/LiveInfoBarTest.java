package com.live;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.playback2.LivePlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info bar and its actions (favourite, picture-in-picture), and the four-way mosaic channel. */
public class LiveInfoBarTest extends LiveTestBase {

    @Test
    public void infoBarFavouriteAndPictureInPicture() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        View bar = home.tile.requireView().findViewById(R.id.mInfoBar);
        await(() -> bar.getVisibility() == View.VISIBLE && "News 24".contentEquals(((TextView) bar.findViewById(R.id.mChannelName)).getText()));

        bar.findViewById(R.id.mBtnFav).performClick();
        await(() -> LiveFavoriteTest.favourites().size() == 1);

        bar.findViewById(R.id.mBtnPip).performClick(); // PIP on: the channel in the small window
        View pip = home.shell.requireView().findViewById(R.id.mFlLivePip);
        await(() -> pip.getVisibility() == View.VISIBLE && LivePlayTest.find(pip, LivePlayerView.class) != null);
        LivePlayerView small = LivePlayTest.find(pip, LivePlayerView.class);
        await(() -> small.isPlaying() && "CH001".equals(small.mChannelCode));
    }

    /** Down inside the info bar plays the next channel and the bar shows it. */
    @Test
    public void downInTheInfoBarShowsTheNextChannel() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        TextView name = home.tile.requireView().findViewById(R.id.mChannelName);
        await(() -> name.isShown() && "News 24".contentEquals(name.getText()));
        View button = home.tile.requireView().findViewById(R.id.mBtnPre);
        button.requestFocus();
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)); // the key as the bar's button gets it
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode) && "Sports One".contentEquals(name.getText()));
    }

    /** With PIP on, the channel chosen with down plays in the small window while the main one goes on. */
    @Test
    public void pictureInPicturePlaysTheChosenChannelBesideTheMainOne() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        View bar = home.tile.requireView().findViewById(R.id.mInfoBar);
        await(() -> bar.getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.mBtnPip).performClick(); // PIP on
        View pip = home.shell.requireView().findViewById(R.id.mFlLivePip);
        await(() -> LivePlayTest.find(pip, LivePlayerView.class) != null && LivePlayTest.find(pip, LivePlayerView.class).isPlaying());
        LivePlayerView small = LivePlayTest.find(pip, LivePlayerView.class);
        press(home, KeyEvent.KEYCODE_BACK); // the info bar hides
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> small.isPlaying() && "CH002".equals(small.mChannelCode));
        assertTrue(pip.isShown() && player.isPlaying() && "CH001".equals(player.mChannelCode));
    }

    /** The PIP button's pop-up shows its rows (PIP, Swap, Close), not empty ones. */
    @Test
    public void thePipPopUpShowsItsRows() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        View bar = home.tile.requireView().findViewById(R.id.mInfoBar);
        await(() -> bar.getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.mBtnPip).performClick();
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSubtitleRec);
        await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).getVisibility() == View.VISIBLE
                && "PIP".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.mTextPipOperate)).getText()));
    }

    /** The info bar's first button is the menu's: it says so and opens the menu. */
    @Test
    public void theInfoBarsMenuButtonOpensTheMenu() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        TextView menu = home.tile.requireView().findViewById(R.id.mMenuInfo);
        await(menu::isShown);
        assertEquals("Menu", menu.getText().toString());
        menu.performClick();
        assertTrue(home.shell.isContentShowing());
    }

    @Test
    public void mosaicChannelPicksAQuarterToWatch() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        typeNumber(home, "105");
        idleFor(2000);
        await(() -> player.isPlaying() && "CH005".equals(player.mChannelCode));
        View topRight = home.tile.requireView().findViewById(R.id.topRightFocus);
        assertNotNull(topRight); // the border over the four quarters

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // the top right quarter: Sports One
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
    }

    /** PIP's Swap: the small window's channel goes full screen and the main one into the small window; Close closes it. */
    @Test
    public void swapExchangesTheTwoChannelsAndCloseClosesTheWindow() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        View bar = home.tile.requireView().findViewById(R.id.mInfoBar);
        bar.findViewById(R.id.mBtnPip).performClick(); // PIP on
        View pip = home.shell.requireView().findViewById(R.id.mFlLivePip);
        press(home, KeyEvent.KEYCODE_BACK);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Sports One in the small window
        await(() -> LivePlayTest.find(pip, LivePlayerView.class) != null && "CH002".equals(LivePlayTest.find(pip, LivePlayerView.class).mChannelCode));
        press(home, KeyEvent.KEYCODE_MENU);
        bar.findViewById(R.id.mBtnPip).performClick(); // the pop-up: PIP, Swap, Close
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSubtitleRec);
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 600);
        View close = rows.getChildAt(2);
        rows.getChildAt(1).performClick(); // Swap
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode) && pip.isShown() && LivePlayTest.find(pip, LivePlayerView.class) != null
                && LivePlayTest.find(pip, LivePlayerView.class).isPlaying() && "CH001".equals(LivePlayTest.find(pip, LivePlayerView.class).mChannelCode));
        close.performClick();
        await(() -> !pip.isShown());
    }

    /** Shown a second time, the bar's RIGHT reaches PIP, digits switch the channel, and the bar stays while its pop-up is open. */
    @Test
    public void theSecondShowingTakesRightDigitsAndKeepsItsPopUp() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        View bar = home.tile.requireView().findViewById(R.id.mInfoBar);
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_BACK);
        press(home, KeyEvent.KEYCODE_MENU); // the bar again
        typeNumber(home, "103");
        idleFor(2000);
        await(() -> player.isPlaying() && "CH003".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(bar.findViewById(R.id.mBtnPip).isFocused());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // PIP on, its pop-up open
        idleFor(11000);
        assertTrue(bar.isShown() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
