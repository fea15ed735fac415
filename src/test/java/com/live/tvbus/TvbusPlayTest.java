package com.live.tvbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.live.tvbus.TvbusManager;
import com.player.PlayerJobsTest;
import com.player.playback2.LivePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A tvbus:// address goes through TvbusManager to the P2P engine stand-in and comes back as the
 * local address the live player plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvbusPlayTest {

    @Test
    public void tvbusAddressComesBackAsAPlayableUrl() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("tvbus_cfg", Context.MODE_PRIVATE).edit()
                .putString("user", "fan").putString("pwd", "secret").commit();
        List<String> ready = new ArrayList<>();
        TvbusManager.TvbusCallback callback = new TvbusManager.TvbusCallback() {
            @Override
            public void onChannelReady(Uri uri, Boolean setErro, String txtErro) {
                ready.add(setErro ? "error " + txtErro : uri.toString());
            }

            @Override
            public void setStatus(String status) {
            }

            @Override
            public void onTvCoreReady(boolean ok, int tvcore, int mkcache, int auth) {
            }
        };
        TvbusManager tvbus = TvbusManager.init(context);
        tvbus.addListener(callback, false);
        tvbus.requestChannel("tvbus://match42");
        PlayerJobsTest.waitFor(() -> !ready.isEmpty());
        assertEquals("http://127.0.0.1:8902/match42", ready.get(0));

        LivePlayerView view = new LivePlayerView(context);
        view.playUrl(ready.get(0), 0, null, "tvbus", false);
        assertEquals(ready.get(0), view.mPlayUrl);
        assertTrue(view.mMediaPlayer != null && !view.isPlaying());
    }
}
