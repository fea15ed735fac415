package com.live;

import android.view.KeyEvent;
import android.widget.ListView;

import com.live.epg.ChannelManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: live TV from home: channels (v4/getLiveData), the side menu's tabs and categories, the EPG panel (v3/getProgram). */
public class LiveMenuTest extends LiveTestBase {

    @Test
    public void homeTileThenMenuWithCategoriesAndEpg() {
        loadLiveColumns();
        HomeHost home = openHome();
        await(() -> !ChannelManager.INSTANCE.getColumnChannelCache(41).isEmpty());
        ListView tileList = home.tile.requireView().findViewById(R.id.mLvChannelList);
        await(() -> tileList.getAdapter() != null && tileList.getAdapter().getCount() == 4);

        press(home, KeyEvent.KEYCODE_MENU);
        assertTrue(home.tile.isFullScreen());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.shell.isContentShowing());
        ListView categories = home.shell.requireView().findViewById(R.id.mLvCategory);
        assertNotNull(categories.getAdapter());
        System.out.println("categories " + categories.getAdapter().getCount());
        for (int k : new int[]{0, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN}) {
            if (k != 0) press(home, k);
            android.view.View f = home.getWindow().getDecorView().findFocus();
            System.out.println("key " + k + " focus " + (f == null ? null : f.getClass().getSimpleName() + " " + (f.getId() > 0 ? home.getResources().getResourceEntryName(f.getId()) : "")));
            System.out.println("epg " + home.findViewById(R.id.live_epg_panel));
            androidx.fragment.app.Fragment cf = home.shell.getChildFragmentManager().findFragmentByTag("liveContent").getChildFragmentManager().findFragmentByTag("liveChannelFrag");
            System.out.println("channelFrag " + cf + (cf == null ? "" : " hidden " + cf.isHidden() + " view " + cf.getView() + " count " + ((ListView) cf.requireView().findViewById(R.id.mLvChannelList)).getCount()));
        }
    }
}
