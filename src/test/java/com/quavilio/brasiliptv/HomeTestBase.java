package com.quavilio.brasiliptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.test.platform.app.InstrumentationRegistry;

import com.module.util.DialogHelper;
import com.rentarex.api2.PortalClient;
import com.rentarex.cdn.UserSessionManager;
import com.tencent.tinker.lib.tinker.Tinker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portalserver.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as its start command runs it: the manifest's application (TinkerApp and its
 * delegate) and the launcher, against the portal stand-in. Its own sandbox (the Tinker package is
 * instrumented too), so what the application sets up once per process stays away from other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng", "com.tencent.tinker"})
public abstract class HomeTestBase {
    protected static PortalServer server;

    /** Each start is a new process: Tinker, EventBus and DialogHelper keep what the application installed in statics. */
    @BeforeClass
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DialogHelper.class, "userTokenInvalidDialog", null); // shown once per process
    }

    @After
    public void endProcess() throws InterruptedException {
        for (Thread push : Thread.getAllStackTraces().keySet()) {
            if ("push-alias".equals(push.getName())) push.join(10000); // its messages reach this process's EventBus
        }
        freshProcess();
    }

    @Before
    public void pointAtPortal() {
        if (server == null) server = PortalServer.start();
        server.setUpgrade(0, false); // the screens under test get no update offer unless a test makes one
        PortalServer.pointAppAt(server);
        new PortalClient(); // the shared hosts come from the setting again
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote, not a touch screen
        UserSessionManager.INSTANCE.setUserInfo(null); // nobody logged in yet in this process
        UserSessionManager.INSTANCE.setLastSyncTime(0);
        front = null;
    }

    /** The screen in front; it goes to the back (paused, stopped) as the next one opens. */
    private static ActivityController<? extends Activity> front;

    /** Starts an activity as the program does (created, started, resumed) and lets it settle. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (front != null) front.pause().stop();
        ActivityController<T> next = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        front = next.setup();
        await(() -> true);
        return next.get();
    }

    /** The next activity the screen (or the application) starts (10 s at most). */
    protected static Intent awaitStarted(Activity from) {
        Intent[] next = {null};
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dialog that takes the keys, if one is shown. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * As the device does (and the start command): the key goes to the shown dialog or the screen, a
     * D-pad key that no one takes moves the focus, and a window left with no focus gets its default.
     */
    protected static void press(Activity activity, int keyCode) {
        Dialog dialog = shownDialog();
        Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
        boolean handled = window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.getCurrentFocus();
        View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
        await(() -> true);
        dialog = shownDialog();
        View decor = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        if (decor.findFocus() == null) decor.restoreDefaultFocus();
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
