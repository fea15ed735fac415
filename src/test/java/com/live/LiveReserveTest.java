package com.live;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.component.service.LiveServiceImplKey;
import com.live.bean.EpgDate;
import com.live.db.LiveReserveDao;
import com.live.db.ReservationItem;
import com.live.epg.ChannelManager;
import com.live.epg.EpgManager;
import com.live.ui.dialog.ReservationDialog;
import com.player.playback2.LivePlayerView;
import com.rentarex.bean.EpgProgram;
import com.rentarex.result.Channel;
import com.therouter.TheRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reserve a coming programme in the EPG panel, the reservations tab, the home tile's reminder when it starts. */
public class LiveReserveTest extends LiveTestBase {

    @Before
    public void noReservations() {
        for (EpgDate d : EpgManager.INSTANCE.buildEpgDates(System.currentTimeMillis(), false)) LiveReserveDao.INSTANCE.deleteByDate(d.getYearInfo());
    }

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void reserveFromTheEpgAndSeeItInTheReservationsTab() {
        LiveServiceImplKey live = TheRouter.get(LiveServiceImplKey.class);
        live.startLiveService(launchActivity());
        live.onStartupReady(); // the EPG file
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        View shell = home.shell.requireView();
        ListView channels = shell.findViewById(R.id.mLvChannelList);
        await(() -> channels.getCount() == 5 && channels.isFocused());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Kids Fun: its EPG comes from the file
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        ListView programs = (ListView) ((ViewGroup) shell.findViewById(R.id.live_epg_panel)).getChildAt(1);
        await(() -> programs.getCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the next programme (today's next, or tomorrow's first)
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        List<EpgDate> days = EpgManager.INSTANCE.buildEpgDates(System.currentTimeMillis(), false);
        int[] day = {-1};
        await(() -> (day[0] = reservedDay(days)) >= 0);
        ReservationItem reserved = LiveReserveDao.INSTANCE.findByDate(days.get(day[0]).getYearInfo()).get(0);
        assertEquals("CH003", reserved.getChannelCode());

        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP}) press(home, key); // panel closed, tabs, reservations
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < day[0]; i++) press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        ListView list = shell.findViewById(R.id.mLvEpg);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(reserved.getContent(), ((ReservationItem) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void theHomeTileRemindsWhenAReservedProgrammeStartsAndSwitchesToIt() throws InterruptedException {
        awayFromMidnight();
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        LivePlayerView player = LivePlayTest.find(home.tile.requireView(), LivePlayerView.class);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
        press(home, KeyEvent.KEYCODE_BACK); // back to the tile

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Channel sports = ChannelManager.INSTANCE.getChannels().get(1);
        EpgProgram next = new EpgProgram();
        next.setProgramName("Cup Final");
        long start = System.currentTimeMillis() + 60000;
        next.setStartTime(new SimpleDateFormat("yyyyMMddHHmm00", Locale.getDefault()).format(new Date(start)));
        next.setEndTime(new SimpleDateFormat("yyyyMMddHHmm00", Locale.getDefault()).format(new Date(start + 3600000)));
        EpgManager.INSTANCE.addReserve(sports, EpgManager.INSTANCE.buildEpgDates(start, false).get(0), next);
        await(() -> { // the clock runs on until the programme starts
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return home.tile.getChildFragmentManager().findFragmentByTag("ReserveNotifyDialog") != null;
        });
        ReservationDialog dialog = (ReservationDialog) home.tile.getChildFragmentManager().findFragmentByTag("ReserveNotifyDialog");
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.tv_tip_1)).getText().toString().contains("Cup Final"));
        dialog.requireView().findViewById(R.id.btn_positive).performClick(); // watch it
        await(() -> player.isPlaying() && "CH002".equals(player.mChannelCode));
    }

    private static int reservedDay(List<EpgDate> days) {
        for (int i = 0; i < 2; i++) if (!LiveReserveDao.INSTANCE.findByDate(days.get(i).getYearInfo()).isEmpty()) return i;
        return -1;
    }

    /** A programme one minute ahead must fall on today. */
    private static void awayFromMidnight() throws InterruptedException {
        while (new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()).compareTo("23:57") >= 0) Thread.sleep(10000);
    }
}
