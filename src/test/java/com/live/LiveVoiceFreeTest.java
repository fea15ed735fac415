package com.live;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.live.epg.ChannelManager;
import com.live.ui.activity.LiveFreeActivity;
import com.live.ui.activity.LiveNewVoiceSearchActivity;
import com.module.l.login.PortalManager;
import com.player.playback2.LivePlayerView;
import com.rentarex.cdn.CdnManager;
import com.rentarex.result.Channel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Voice search "play this channel" (v3/startPlayLive), and the free-channel player the home's free area opens. */
public class LiveVoiceFreeTest extends LiveTestBase {

    @Test
    public void voiceSearchPlaysTheAskedChannel() {
        loadLiveColumns();
        Activity voice = open(LiveNewVoiceSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveNewVoiceSearchActivity.class)
                .putExtra("extra_channel_code", "CH002"));
        LivePlayerView player = LivePlayTest.find(voice.getWindow().getDecorView(), LivePlayerView.class);
        await(() -> player != null && player.isPlaying() && "CH002".equals(player.mChannelCode));
    }

    @Test
    public void theFreeAreaOpensTheFreePlayerOnTheChosenChannel() {
        openTheFreePlayer();
    }

    /** An account that may watch only the free channels plays the free channel it chose on the home's Free tab. */
    @Test
    public void anUnpaidAccountPlaysTheFreeChannelItChose() {
        assertEquals("password", login("demo@example.com", "demo12345"));
        PortalManager.INSTANCE.resumeSession(); // as the home does after a login: the play lines again
        await(() -> CdnManager.INSTANCE.getSlbInfo() != null);
        openTheFreePlayer();
    }

    /** The free area hands two channels over as FreeChannelAdapter does; the second one plays. */
    private void openTheFreePlayer() {
        loadLiveColumns();
        press(openHome(), KeyEvent.KEYCODE_MENU); // the live tab loads the channels
        await(() -> ChannelManager.INSTANCE.getChannels().size() == 5);
        ArrayList<Channel> free = new ArrayList<>();
        free.add(ChannelManager.INSTANCE.getChannels().get(0));
        free.add(ChannelManager.INSTANCE.getChannels().get(2));
        ChannelManager.INSTANCE.setChannels(free);
        ChannelManager.INSTANCE.setCurrentIndex(1);
        Activity player = open(LiveFreeActivity.class, null);
        LivePlayerView view = LivePlayTest.find(player.getWindow().getDecorView(), LivePlayerView.class);
        await(() -> view != null && view.isPlaying() && "CH003".equals(view.mChannelCode));
    }
}
