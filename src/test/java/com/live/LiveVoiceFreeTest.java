package com.live;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.live.epg.ChannelManager;
import com.live.ui.activity.LiveFreeActivity;
import com.live.ui.activity.LiveNewVoiceSearchActivity;
import com.player.playback2.LivePlayerView;
import com.rentarex.result.Channel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 11: voice search "play this channel" (v3/startPlayLive), and the free-channel player the home's free area opens. */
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
        loadLiveColumns();
        press(openHome(), KeyEvent.KEYCODE_MENU); // the live tab loads the channels; the free area hands two over as FreeChannelAdapter does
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
