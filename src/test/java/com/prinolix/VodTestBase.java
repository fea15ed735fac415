package com.prinolix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.module.ModuleTestBase;
import com.module.l.login.PortalManager;
import com.rentarex.cdn.CdnManager;
import com.therouter.TheRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import a.RouterMap__TheRouter__Modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VOD screens against the portal stand-in, with the box logged in as at launch (PortalManager). */
public abstract class VodTestBase extends ModuleTestBase {

    private static boolean routed, loggedIn;

    @Before
    public void launch() {
        if (!routed) { // TheRouter's own start (its manifest provider) and the routes TinkerAppLike adds
            TheRouter.init(RuntimeEnvironment.getApplication());
            RouterMap__TheRouter__Modules.addRoute();
            routed = true;
        }
        EventBus.getDefault().removeAllStickyEvents();
        if (loggedIn) return; // the box logs in once, at launch; a new login per test left its first requests refused now and then
        String[] result = {null};
        PortalManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        PortalManager.INSTANCE.addListener((ok, code, active, login, path) -> result[0] = ok ? "ok" : code);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        await(() -> CdnManager.INSTANCE.getSlbInfo() != null);
        loggedIn = true;
    }

    /** Starts an activity as the program does (created, started, resumed) and lets it settle. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        await(() -> true);
        return activity;
    }

    /** Waits while the main looper's clock runs on (frames, layout, delayed posts), step by step. */
    protected static void waitFor(BooleanSupplier done, Duration step) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return done.getAsBoolean();
        });
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        await(() -> true);
    }
}
