package com.live;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.player.playback2.LivePlayerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Channel search with the menu's on-screen keyboard; the found channel plays. */
public class LiveSearchTest extends LiveTestBase {

    @Test
    public void typeOnTheKeyboardAndPlayTheFoundChannel() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        View shell = home.shell.requireView();
        await(() -> ((android.widget.ListView) shell.findViewById(R.id.mLvChannelList)).getCount() == 5);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT); // the tabs: up three times to search
        for (int i = 0; i < 3; i++) press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        EditText typed = shell.findViewById(R.id.mEditSearch);
        for (int key : new int[]{R.id.s, R.id.p, R.id.o}) shell.findViewById(key).performClick();
        idle();
        assertEquals("spo", typed.getText().toString());
        RecyclerView results = shell.findViewById(R.id.mRecyclerResult);
        await(() -> results.getAdapter().getItemCount() == 1);

        results.measure(0, 0);
        results.layout(0, 0, 800, 600);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTextChannel).performClick();
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
        assertFalse(home.shell.isContentShowing());
    }

    /** RIGHT from the keyboard to the result, then enter (as the remote does): the found channel plays. */
    @Test
    public void enterOnAResultReachedWithRightPlaysIt() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        View shell = home.shell.requireView();
        await(() -> ((android.widget.ListView) shell.findViewById(R.id.mLvChannelList)).getCount() == 5);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int key : new int[]{R.id.k, R.id.i}) shell.findViewById(key).performClick();
        RecyclerView results = shell.findViewById(R.id.mRecyclerResult);
        await(() -> results.getChildCount() == 1);
        shell.findViewById(R.id.l).requestFocus();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // into the result list
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH003".equals(player.mChannelCode));
    }
}
