package com.live;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.live.db.ChannelListDao;
import com.live.ui.match.LivePlayFragment;
import com.live.view.AdultControlPanel;
import com.live.view.LockTimeView;
import com.module.childlock.dialog.InputPasswordDialog;
import com.module.childlock.listener.LockPrefs;
import com.player.playback2.LivePlayerView;
import com.rentarex.result.Channel;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A channel locked for a time window; inside it the parental PIN opens the channel. */
public class LiveLockTest extends LiveTestBase {

    /** The lock is stored (liveLocked.db, open for the whole run): later tests start without it. */
    @After
    public void unlock() {
        ChannelListDao.getInstance().deleteByCode("CH001");
    }

    @Test
    public void aTimeLockedChannelAsksThePin() {
        LockPrefs.INSTANCE.setPassword("1234"); // the parental PIN and lock switch of the child-lock settings
        LockPrefs.INSTANCE.setSwitchKey(true);
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));

        // The info bar's lock button: the whole day, confirmed.
        LivePlayFragment play = (LivePlayFragment) home.tile.getChildFragmentManager().findFragmentByTag("liveFrag");
        play.onLockRequested(0);
        idle();
        View lock = LivePlayTest.find(play.requireView(), LockTimeView.class);
        ((EditText) lock.findViewById(R.id.et_lock_time_one)).setText("00:00");
        ((EditText) lock.findViewById(R.id.et_lock_time_two)).setText("23:59");
        lock.findViewById(R.id.btn_pwd_time_ok).performClick();
        idleFor(1000); // the panel closes a second after saving

        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_DPAD_UP); // back to the locked channel
        await(() -> play.getChildFragmentManager().findFragmentByTag("LivePinDialog") != null);
        assertFalse(player.isPlaying());
        InputPasswordDialog pin = (InputPasswordDialog) play.getChildFragmentManager().findFragmentByTag("LivePinDialog");
        int[] fields = {R.id.mEditPasswordFirst, R.id.mEditPasswordSecond, R.id.mEditPasswordThird, R.id.mEditPasswordFourth};
        for (int i = 0; i < 4; i++) ((EditText) pin.requireView().findViewById(fields[i])).setText(String.valueOf(i + 1));
        pin.requireView().findViewById(R.id.mButtonConfirm).performClick();
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        assertNull(play.getChildFragmentManager().findFragmentByTag("LivePinDialog"));
    }

    /** From the channel list to the Adult category (tabs, News, Adult): the PIN panel over its list. */
    private static AdultControlPanel adultPanel(HomeHost home) {
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN}) press(home, key);
        return LivePlayTest.find(home.shell.requireView(), AdultControlPanel.class);
    }

    /** The restricted category (Adult) puts the PIN panel over its channel list; the PIN lists its channels. */
    @Test
    public void theAdultCategoryAsksThePinThenListsItsChannels() {
        LockPrefs.INSTANCE.setPassword("1234");
        HomeHost home = openChannelList();
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        AdultControlPanel panel = adultPanel(home);
        int[] fields = {R.id.mEditFirst, R.id.mEditSecond, R.id.mEditThird, R.id.mEditFourth};
        for (int i = 0; i < 4; i++) ((EditText) panel.findViewById(fields[i])).setText(String.valueOf(i + 1));
        panel.findViewById(R.id.mButtonConfirm).performClick();
        await(() -> channels.getCount() == 1);
        assertEquals("Late Movies", ((Channel) channels.getAdapter().getItem(0)).getName());
        assertNull(LivePlayTest.find(home.shell.requireView(), AdultControlPanel.class));
    }

    /** The PIN typed with the remote's digit keys, box after box, opens the restricted category too. */
    @Test
    public void theAdultPinIsTypedWithTheRemotesDigits() {
        LockPrefs.INSTANCE.setPassword("1234");
        HomeHost home = openChannelList();
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        AdultControlPanel panel = adultPanel(home);
        panel.findViewById(R.id.mEditFirst).requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4}) press(home, key);
        assertEquals("4", ((EditText) panel.findViewById(R.id.mEditFourth)).getText().toString());
        panel.findViewById(R.id.mButtonConfirm).performClick();
        await(() -> channels.getCount() == 1);
        assertEquals("Late Movies", ((Channel) channels.getAdapter().getItem(0)).getName());
    }
}
