package com.live;

import android.app.Activity;

import com.component.service.LiveServiceImplKey;
import com.component.service.LiveServiceKey;
import com.live.bean.EpgDate;
import com.live.db.ChannelEpgDao;
import com.live.epg.ChannelManager;
import com.live.epg.EpgManager;
import com.live.ui.match.HomeLiveFragment;
import com.live.view.MonitorKeyView;
import com.rentarex.bean.EpgProgram;
import com.rentarex.result.ChildColumn;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live service through TheRouter under LaunchPresenter's names; the EPG file into channel_epg. */
public class LiveServiceTest extends LiveTestBase {

    @Test
    public void launchScreenStartsTheServiceWhichLoadsTheEpgFile() {
        Activity launch = launchActivity();
        LiveServiceImplKey live = TheRouter.get(LiveServiceImplKey.class);
        live.startLiveService(launch);
        live.onStartupReady(); // asks for the EPG file
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        await(() -> com.rentarex.callback.EpgManager.INSTANCE.isEpgReady() && new ChannelEpgDao().findEpg("CH003", today) != null);

        EpgDate date = EpgManager.INSTANCE.buildEpgDates(System.currentTimeMillis(), false).get(0);
        List<String> names = new ArrayList<>();
        for (EpgProgram p : EpgManager.INSTANCE.getLivePrograms("CH003", date)) names.add(p.getProgramName());
        assertTrue(names.toString(), names.contains("Evening Prime"));

        // The column slots the launch screen hands over, the key-monitor view, the event index.
        ChildColumn free = new ChildColumn(), adult = new ChildColumn(), av1 = new ChildColumn();
        free.setId(44);
        adult.setId(45);
        av1.setId(46);
        live.onFreeColumn(free, 3);
        live.onRestrictedColumn(adult, 4);
        live.onAv1Column(av1, 5);
        assertEquals(44, ChannelManager.INSTANCE.getFreeColumnId());
        assertEquals(4, ChannelManager.INSTANCE.getSecondaryIndex());
        assertEquals(av1, ChannelManager.INSTANCE.getTertiaryColumn());
        assertTrue(live.createView(launchActivity(), Robolectric.buildAttributeSet().build()) instanceof MonitorKeyView);
        assertNotNull(TheRouter.get(LiveServiceKey.class).createIndex().getSubscriberInfo(HomeLiveFragment.class));
    }
}
