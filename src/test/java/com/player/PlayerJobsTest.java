package com.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.utils.config.AppConfig;
import com.common.utils.config.Component;
import com.common.utils.config.ProductRegistry;
import com.google.gson.Gson;
import com.norvalio.jni.bean.ProgramInfo;
import com.norvalio.jni.bean.Sources;
import com.player.listener.PlayerListener;
import com.player.listener.MediaPlayerListener;
import com.player.model.LiveType;
import com.player.model.PlaybackState;
import com.player.model.StreamMode;
import com.player.playback.PlayerTypeStore;
import com.player.playback2.LivePlayerView;
import com.player.playback2.VodPlayerView;
import com.rentarex.AppInitializer;
import com.rentarex.cdn.CdnManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player jobs through LivePlayerView and VodPlayerView, with the engine and player stand-ins
 * reading their streams from a small local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerJobsTest {
    private HttpServer server;
    private String host;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/live.m3u8") ? "#EXTM3U\n#EXTINF:6.0,\nseg0.ts\n"
                    : path.equals("/vod.m3u8") ? "#EXTM3U\n#EXTINF:30.0,\na.ts\n#EXTINF:30.0,\nb.ts\n#EXT-X-ENDLIST\n" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
        // What the app shell does at start: the context holder, a product (a box without built-in
        // serial) and the module bridge.
        AppInitializer.Companion.setAppContext(context);
        ProductRegistry.register(() -> plain(Component.class, "getMode", 2));
        ProductRegistry.INSTANCE.setModuleBridging(plain(AppConfig.class, "getVersionCode", 1));
        PlayerTypeStore.INSTANCE.init(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void liveProgramGoesFromPreparingToPlaying() {
        LivePlayerView view = new LivePlayerView(context);
        Recorder rec = new Recorder(view);
        view.play(LiveType.LIVE, 0, "ch1", "Channel 1", program("ch1", "live", "/live.m3u8"), "", "home", "1080p", false, true);

        assertFalse(view.isPlaying());
        assertEquals(Arrays.asList("loading"), rec.events);
        waitFor(() -> rec.events.contains("start"));
        assertTrue(view.isPlaying());
        assertTrue(view.isSucPlay());
        assertEquals("http://" + host + "/live.m3u8?media_code=ch1", view.mRangerPlayUrl);
        assertInOrder(rec.events, "cdn:IDLE", "prepared", "start");
        assertEquals(0, view.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(view.getCurrentPosition() >= 3000);
        assertTrue(rec.events.contains("progress"));
    }

    @Test
    public void vodSeeksPausesResumesAndSwitchesPlayer() {
        FrameLayout parent = new FrameLayout(context);
        VodPlayerView view = new VodPlayerView(context, true);
        parent.addView(view);
        String movie = program("m1", "vod", "/vod.m3u8");
        view.play(LiveType.VOD, 1, "m1", "Movie", movie, "detail", CdnManager.PlayType.VOD, false, "", 0, "", "user");
        waitFor(view::isPlaying);
        assertTrue(view.mMediaPlayer instanceof AndroidMediaPlayer);
        assertEquals(60000, view.getDuration());

        view.handleError(30000);
        assertTrue(view.seek);
        assertEquals(30000, view.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(32000, view.getCurrentPosition());

        view.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.isPaused());
        assertEquals(32000, view.getCurrentPosition());
        view.resumePlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isPlaying());
        assertEquals(33000, view.getCurrentPosition());

        VodPlayerView ijk = view.switchPlayer(2, false);
        assertSame(ijk, parent.getChildAt(0));
        assertNull(view.getParent());
        assertNull(view.mMediaPlayer);
        ijk.play(LiveType.VOD, 0, "m1", "Movie", movie, "detail", CdnManager.PlayType.VOD, false, "", 0, "", "user");
        waitFor(ijk::isPlaying);
        assertTrue(ijk.mMediaPlayer instanceof IjkMediaPlayer);
        assertEquals(2, PlayerTypeStore.INSTANCE.getPlayerType("vod"));
    }

    @Test
    public void engineErrorsMoveToTheNextSourceAndReachTheViewWhenNoneIsLeft() {
        LivePlayerView view = new LivePlayerView(context);
        Recorder rec = new Recorder(view);
        view.play(LiveType.LIVE, 0, "ch1", "Channel 1", program("ch1", "live", "/gone.m3u8", "/live.m3u8"), "", "home", "1080p", false, true);
        waitFor(view::isPlaying);
        assertEquals("http://" + host + "/live.m3u8?media_code=ch1", view.mRangerPlayUrl);
        assertTrue(view.mBaseJniImpl.getHistory().contains(host));
        assertFalse(rec.events.contains("state:51111"));

        LivePlayerView broken = new LivePlayerView(context);
        Recorder brokenRec = new Recorder(broken);
        broken.play(LiveType.PIP, 0, "ch2", "Channel 2", program("ch2", "live", "/gone.m3u8"), "", "home", "1080p", false, true);
        waitFor(() -> brokenRec.events.contains("state:51111"));
        assertEquals(51111, broken.mTipErr);
        assertTrue(brokenRec.events.contains("urls:[" + host + "]"));
        assertFalse(broken.isPlaying());
    }

    private String program(String code, String type, String... paths) {
        List<Sources> sources = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            sources.add(new Sources(i + 1, code, "http://" + host, "", paths[i], "media_code=" + code, "1", "1080p",
                    "m" + i, "", "", "cdn" + i, "", "", 10));
        }
        return new Gson().toJson(new ProgramInfo(code, type, code, "1080p", 15_000_000_000L, 3_000_000_000L, sources, 0, "", type));
    }

    /** An interface whose one named method answers value, the others their type's zero. */
    @SuppressWarnings("unchecked")
    private static <T> T plain(Class<T> type, String name, Object value) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) ->
                m.isDefault() ? InvocationHandler.invokeDefault(proxy, m, args) : m.getName().equals(name) ? value
                        : m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class ? (Object) 0
                        : m.getReturnType() == String.class ? "" : null);
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void assertInOrder(List<String> events, String... expected) {
        int at = -1;
        for (String e : expected) {
            int next = events.subList(at + 1, events.size()).indexOf(e);
            assertTrue(e + " after position " + at + " in " + events, next >= 0);
            at += next + 1;
        }
    }

    /** Writes down what the player view tells its two listeners. */
    static final class Recorder implements MediaPlayerListener, PlayerListener {
        final List<String> events = new ArrayList<>();

        Recorder(com.player.playback2.PlayerView view) {
            view.setOnPlayerListener(this);
            view.setOnBusinessFunctionListener(this);
        }

        @Override public void onStart() { events.add("start"); }
        @Override public void onBufferUpdate(int bufferProgress) { }
        @Override public void onStreamChanged(int index, boolean actual, String streamUrl, String streamCode) { events.add("progress"); }
        @Override public void onSeek(long position) { }
        @Override public void onPlayerAttached(IMediaPlayer player) { events.add("completed"); }
        @Override public void onNetworkChanged(boolean loading, boolean buffering) { if (loading) events.add("loading"); }
        @Override public void onStop2() { events.add("stop"); }
        @Override public void onErrorCode(int errorCode) { events.add("error:" + errorCode); }
        @Override public void onPlayerDetached(IMediaPlayer player) { events.add("prepared"); }
        @Override public void onStateChanged(int state) { events.add("state:" + state); }
        @Override public void onCdnType(PlaybackState cdnTypeDigital) { events.add("cdn:" + cdnTypeDigital); }
        @Override public void onTrackSelected(StreamMode mode, int index) { events.add("track:" + mode); }
        @Override public void onSnapInfoUrl(String snapInfoUrl) { }
        @Override public void onPlayUrlsReady(String playUrl, ArrayList<String> urls, String token, String cdn, String format, String extra) { events.add("urls:" + urls); }
    }
}
