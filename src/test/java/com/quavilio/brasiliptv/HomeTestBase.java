package com.quavilio.brasiliptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.rentarex.api2.PortalClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portalserver.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as its start command runs it: the manifest's application (TinkerApp and its
 * delegate) and the launcher, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public abstract class HomeTestBase {
    protected static PortalServer server;

    @Before
    public void pointAtPortal() {
        if (server == null) server = PortalServer.start();
        PortalServer.pointAppAt(server);
        new PortalClient(); // the shared hosts come from the setting again
    }

    /** Starts an activity as the program does (created, started, resumed) and lets it settle. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        await(() -> true);
        return activity;
    }

    /** The next activity the screen (or the application) starts (10 s at most). */
    protected static Intent awaitStarted(Activity from) {
        Intent[] next = {null};
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        await(() -> true);
    }

    /** Runs the main looper until the condition holds (10 s at most; the looper's clock is the app's). */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's timers run on
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
