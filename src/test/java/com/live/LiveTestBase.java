package com.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.component.service.LiveServiceImplKey;
import com.live.epg.ChannelManager;
import com.live.epg.EpgManager;
import com.live.epg.FavoriteManager;
import com.live.epg.MatchReminderManager;
import com.live.epg.cache.ChannelEpgPool;
import com.live.epg.cache.EpgProgramPool;
import com.live.epg.ReserveNotifier;
import com.live.ui.match.HomeLiveFragment;
import com.live.ui.match.LiveFragment;
import com.module.ModuleTestBase;
import com.module.codeprop.AppConfig;
import com.module.codeprop.PipStateHolder;
import com.module.event.RequestLiveColumnSuccessEvent;
import com.module.l.login.PortalManager;
import com.module.recommend.cache.RecommendCache;
import com.module.ui.BaseActivity;
import com.rentarex.callback.DataCallback;
import com.rentarex.cdn.CdnManager;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.presenter.GetColumnContentsPresenter;
import com.rentarex.result.ChildColumn;
import com.rentarex.result.GetColumnContentsResult;
import com.therouter.TheRouter;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import a.ServiceProvider__TheRouter__1243524888;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live area against the portal stand-in: the box logged in as at launch (PortalManager), and
 * the host's parts of the launch and the home page that the live code waits for.
 */
public abstract class LiveTestBase extends ModuleTestBase {
    private static boolean routed;

    /** The live singletons, put back each test to how a fresh start of the app finds them. */
    private static final Class<?>[] SINGLETONS = {ChannelManager.class, EpgManager.class, FavoriteManager.class, PipStateHolder.class,
            com.rentarex.callback.EpgManager.class, ReserveNotifier.class, MatchReminderManager.class};
    private static final Map<Field, Object> START = new HashMap<>();

    /** The app's process starts again: its singletons as new, its stored files and settings kept. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void restart() throws IllegalAccessException {
        if (START.isEmpty()) {
            for (Class<?> c : SINGLETONS) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getName().equals("INSTANCE")) continue;
                    f.setAccessible(true);
                    Object v = f.get(null);
                    START.put(f, v instanceof Collection ? new ArrayList<>((Collection) v) : v instanceof Map ? new HashMap<>((Map) v) : v);
                }
            }
        }
        for (Map.Entry<Field, Object> e : START.entrySet()) {
            Field f = e.getKey();
            Object now = f.get(null);
            if (now instanceof Collection && e.getValue() instanceof Collection && now != e.getValue()) {
                ((Collection) now).clear();
                ((Collection) now).addAll((Collection) e.getValue());
            } else if (now instanceof Map && e.getValue() instanceof Map && now != e.getValue()) {
                ((Map) now).clear();
                ((Map) now).putAll((Map) e.getValue());
            } else if (!Modifier.isFinal(f.getModifiers())) {
                f.set(null, e.getValue());
            }
        }
    }

    @Before
    public void launch() throws Exception {
        restart();
        x.Ext.init(RuntimeEnvironment.getApplication()); // the databases, as the app's start sets them up
        // The EPG file's parse drops its object pools when done (once per process in the app): new ones for this start.
        setStatic(ChannelEpgPool.class, "sInstance", new ChannelEpgPool(8));
        setStatic(EpgProgramPool.class, "sInstance", new EpgProgramPool(1008));
        EventBus.getDefault().removeAllStickyEvents();
        if (!routed) { // as TinkerAppLike registers the live service provider
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1243524888());
            routed = true;
        }
        UserSessionManager.INSTANCE.setUserInfo(null); // the box's own user, not one a test logged in
        String[] result = {null};
        PortalManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        PortalManager.INSTANCE.addListener((ok, code, active, login, path) -> result[0] = ok ? "ok" : code);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        await(() -> CdnManager.INSTANCE.getSlbInfo() != null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * LaunchPresenter's part: the live column's children (v3/getColumnContents) into the cache,
     * the live service told of the free/restricted/AV1 ones, then RequestLiveColumnSuccessEvent.
     */
    protected static void loadLiveColumns() {
        GetColumnContentsResult[] got = {null};
        new GetColumnContentsPresenter(new DataCallback() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return null; }
            @Override public void onColumnContentsResult(GetColumnContentsResult result, int columnId) { got[0] = result; }
            @Override public void onColumnContentsError(String code, int columnId, boolean empty) { }
        }).loadColumnContents(4, "0", 1, 1000, null, 10002, null);
        await(() -> got[0] != null);
        LiveServiceImplKey live = TheRouter.get(LiveServiceImplKey.class);
        List<ChildColumn> list = got[0].getData().getChildColumnList();
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getFree())) live.onFreeColumn(list.get(i), i);
            if ("1".equals(list.get(i).getRestricted())) live.onRestrictedColumn(list.get(i), i);
        }
        RecommendCache.INSTANCE.putColumnData(AppConfig.INSTANCE.recommendCode(), got[0].getData());
        EventBus.getDefault().postSticky(new RequestLiveColumnSuccessEvent());
        live.onAllColumnsLoaded();
    }

    /** The home page's live tab as com.main's HomeActivity hosts it: the tile, and the live shell over it in full screen. */
    public static class HomeHost extends BaseActivity implements HomeLiveFragment.HomeLiveListener {
        public HomeLiveFragment tile;
        public LiveFragment shell;
        private int shellSlot;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            FrameLayout tileSlot = new FrameLayout(this);
            tileSlot.setId(View.generateViewId());
            shellSlot = View.generateViewId();
            root.addView(tileSlot);
            setContentView(root);
            tile = new HomeLiveFragment();
            tile.setListener(this);
            getSupportFragmentManager().beginTransaction().add(tileSlot.getId(), tile).commitNow();
            tile.setUserVisibleHint(true);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return shell != null && shell.handleKeyEvent(keyCode, event) || tile.onMenuKey(keyCode, event)
                    || tile.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
        }

        @Override
        public void setFullScreen(boolean fullScreen) {
            if (fullScreen && shell == null) {
                FrameLayout slot = new FrameLayout(this);
                slot.setId(shellSlot);
                ((FrameLayout) findViewById(android.R.id.content)).addView(slot);
                shell = LiveFragment.Companion.newInstance("HomeLive");
                getSupportFragmentManager().beginTransaction().replace(shellSlot, shell).commitNowAllowingStateLoss();
            } else if (!fullScreen && shell != null) {
                getSupportFragmentManager().beginTransaction().remove(shell).commitNowAllowingStateLoss();
                shell = null;
            }
        }

        @Override public void showHint(boolean fullScreen, View tvSearch) { }
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens a test opened, so nothing of them answers the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        idle();
    }

    protected Activity launchActivity() {
        return open(Activity.class, null);
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** Makes an opened screen again, as a configuration change does, and returns the new one. */
    protected Activity recreate(Activity screen) {
        for (ActivityController<?> c : opened) if (c.get() == screen) { c.recreate(); idle(); return c.get(); }
        throw new IllegalArgumentException("not opened here");
    }

    protected HomeHost openHome() {
        return open(HomeHost.class, null);
    }

    /** The home's live tile with its menu open on the channel list (MENU, then enter), as the remote opens it. */
    protected HomeHost openChannelList() {
        loadLiveColumns();
        HomeHost home = openHome();
        press(home, KeyEvent.KEYCODE_MENU);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        await(() -> channels.getCount() == 5 && channels.isFocused());
        return home;
    }

    protected static void press(Activity activity, int keyCode) {
        dispatch(activity, keyCode);
        idle();
    }

    /**
     * Types a channel number as the remote does, digit after digit with nothing run between them:
     * the looper's clock moves a frame (15 ms) each time a frame is drawn, so while a spinner turns
     * an idle() between two digits can move it past the player's 2 s number timer, which then plays
     * the first digit alone.
     */
    protected static void typeNumber(Activity activity, String number) {
        for (char digit : number.toCharArray()) dispatch(activity, KeyEvent.KEYCODE_0 + digit - '0');
        idle();
    }

    private static void dispatch(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Lets the main looper's clock run on by ms (delayed messages fall due). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        idle();
    }

    /** Runs what the main looper has due, and a little more time for the background work. */
    protected static void idle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
