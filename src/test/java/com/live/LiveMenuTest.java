package com.live;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.component.service.LiveServiceImplKey;
import com.live.view.LockTimeView;
import com.module.view.GuideDialog;
import com.player.model.LiveType;
import com.player.playback2.LivePlayerView;
import com.rentarex.bean.EpgProgram;
import com.rentarex.result.Channel;
import com.rentarex.result.ChildColumn;

import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live TV from home: channels (v4/getLiveData), the side menu's tabs and categories, the EPG panel (v3/getProgram). */
public class LiveMenuTest extends LiveTestBase {

    @Test
    public void homeTileOpensTheMenuWithCategoriesChannelsAndEpg() {
        startWithTheEpgFile();
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU); // the tile goes full screen, the live shell over it
        assertTrue(home.tile.isFullScreen());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.shell.isContentShowing());

        ListView tile = home.tile.requireView().findViewById(R.id.mLvChannelList);
        await(() -> tile.getAdapter() != null && tile.getAdapter().getCount() == 5);
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        await(() -> channels.getCount() == 5 && channels.isFocused());
        assertEquals("News 24", ((Channel) channels.getAdapter().getItem(0)).getName());
        // Under the all-channels column: the restricted one third (behind the child lock), no free one for this unpaid user.
        assertEquals("[News, Adult, Sports]", names(home.findViewById(R.id.mLvCategory)));

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        ViewGroup epg = home.findViewById(R.id.live_epg_panel);
        ListAdapter programs = ((ListView) epg.getChildAt(1)).getAdapter();
        await(() -> programs.getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < programs.getCount(); i++) shown.add(((EpgProgram) programs.getItem(i)).getProgramName());
        assertTrue(shown.toString(), shown.contains("Morning Show") && !shown.contains("Match Night"));
    }

    /** Yesterday's first programme of the EPG panel plays as catch-up (v5/startPlayBTV). */
    @Test
    public void aPastProgrammeOfTheEpgPlaysAsCatchUp() {
        LivePlayerView player = LivePlayTest.find(playYesterdaysFirstProgramme().tile.requireView(), LivePlayerView.class);
        assertTrue(player.mRangerPlayUrl, player.mRangerPlayUrl.contains("media_code=CH001-"));
    }

    /** During catch-up the info bar names the programme replayed, not the one on now. */
    @Test
    public void theInfoBarNamesTheProgrammeReplayed() {
        HomeHost home = playYesterdaysFirstProgramme();
        String replayed = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class).mTitle;
        press(home, KeyEvent.KEYCODE_MENU); // the info bar
        TextView now = home.tile.requireView().findViewById(R.id.mNowPlayInfo);
        await(() -> now.isShown() && now.getText().toString().contains(replayed));
    }

    /** From the menu: News 24's EPG, yesterday, its first programme plays as catch-up (v5/startPlayBTV). */
    private HomeHost playYesterdaysFirstProgramme() {
        startWithTheEpgFile();
        HomeHost home = openChannelList();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // News 24's dates, today chosen
        ListView programs = (ListView) ((ViewGroup) home.findViewById(R.id.live_epg_panel)).getChildAt(1);
        await(() -> programs.getCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_UP); // yesterday
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L));
        await(() -> programs.getCount() > 0 && ((EpgProgram) programs.getItemAtPosition(0)).getStartTime().startsWith(yesterday));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && player.mRangerPlayTag == LiveType.RECORD);
        return home;
    }

    /** The menu's idle close waits while its first-use guide (catch-up, over the first catch-up channel) shows. */
    @Test
    public void theMenuStaysWhileItsFirstUseGuideShows() {
        GuideDialog.Companion.setShown(GuideDialog.GuideType.BACK, false); // not seen yet on this box
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> home.getSupportFragmentManager().findFragmentByTag("GuideDialog") != null);
        GuideDialog guide = (GuideDialog) home.getSupportFragmentManager().findFragmentByTag("GuideDialog");
        try {
            idleFor(11000);
            assertTrue(home.shell.isContentShowing());
        } finally {
            guide.dismissAllowingStateLoss();
        }
    }

    /** The menu stays while the menu dialog of a channel (MENU on it) is open past the 10 s idle close. */
    @Test
    public void theMenuStaysWhileItsMenuDialogIsOpen() {
        HomeHost home = openChannelList();
        press(home, KeyEvent.KEYCODE_MENU); // favourite, sort, previous, block
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing() && menu.findViewById(R.id.tvBlock) != null);
        idleFor(11000);
        assertTrue(home.shell.isContentShowing() && menu.isShowing());
    }

    /** Lock chosen in the menu dialog: when the menu closes on its idle timer, the time-lock panel keeps the focus. */
    @Test
    public void theLockPanelKeepsTheFocusWhenTheMenuCloses() {
        HomeHost home = openChannelList();
        press(home, KeyEvent.KEYCODE_MENU);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBlock).performClick();
        await(() -> LivePlayTest.find(home.tile.requireView(), LockTimeView.class) != null);
        View lock = LivePlayTest.find(home.tile.requireView(), LockTimeView.class);
        assertTrue(lock.hasFocus());
        home.shell.hideContent(); // as its idle timer closes it
        assertTrue(lock.hasFocus());
    }

    /** A remote key the channel list has no use for (INFO) leaves the row the user moved to. */
    @Test
    public void aKeyTheChannelListDoesNotUseLeavesItsSelection() {
        HomeHost home = openChannelList();
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        for (int i = 0; i < 3; i++) press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, channels.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_INFO);
        assertEquals(3, channels.getSelectedItemPosition());
    }

    /** The launch screen starts the live service, which loads the EPG file (today's coming programmes; the past ones come from v3/getProgram). */
    private void startWithTheEpgFile() {
        LiveServiceImplKey live = TheRouter.get(LiveServiceImplKey.class);
        live.startLiveService(launchActivity());
        live.onStartupReady();
        await(() -> com.rentarex.callback.EpgManager.INSTANCE.isEpgReady());
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ChildColumn) list.getAdapter().getItem(i)).getName());
        return names.toString();
    }
}
