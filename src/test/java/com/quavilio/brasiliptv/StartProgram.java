package com.quavilio.brasiliptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the host's part of running the program under Robolectric. It starts the
 * portal stand-in, lets Robolectric create the manifest's Application, starts the launcher
 * activity, prints the screen, then reads remote keys from standard input (up, down, left, right,
 * enter, back, menu, 0-9, "text ...", "wait N" seconds, "usb" / "usb off" to plug or unplug a
 * drive) and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    public static void main(String[] args) {
        try {
            Class.forName("com.quavilio.brasiliptv.app.TinkerAppLike");
        } catch (ClassNotFoundException e) {
            System.out.println("the application and its launcher are not in the build yet");
            return;
        }
        portalserver.PortalServer server = portalserver.PortalServer.start();
        portalserver.PortalServer.pointAppAt(server);
        System.out.println("portal stand-in on 127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> current;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> back = new java.util.ArrayDeque<>();

    @Test
    public void run() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("the launcher activity is not in the build yet");
            return;
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher " + name + " is not in the build yet");
            return;
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        current = Robolectric.buildActivity(launcher, launch.setClassName(
                RuntimeEnvironment.getApplication(), name)).setup();
        settle(3000);
        print("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("wait")) {
                String[] parts = line.split("\\s+");
                settle(parts.length > 1 ? Long.parseLong(parts[1]) * 1000 : 1000);
            } else if (line.startsWith("usb")) {
                usb(!line.endsWith("off"));
                settle(1000);
            } else if (line.startsWith("text ")) {
                View focus = window().getCurrentFocus();
                if (focus instanceof EditText) ((EditText) focus).append(line.substring(5));
                settle(500);
            } else {
                int code = keyCode(line);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    System.out.println("unknown key: " + line);
                    continue;
                }
                press(code);
                settle(1000);
            }
            print(line);
            if (current.get().isFinishing()) {
                System.out.println("the program has ended");
                return;
            }
        }
    }

    /** A removable drive appears among the storage volumes (or leaves them), as the system reports it. */
    private static void usb(boolean plugged) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "usb");
        dir.mkdirs();
        ShadowStorageManager storage = shadowOf(app.getSystemService(StorageManager.class));
        if (plugged) {
            storage.addStorageVolume(new StorageVolumeBuilder("usb", dir, "USB",
                    UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED)
                    .setIsRemovable(true).build());
        } else {
            storage.resetStorageVolumeList();
        }
        app.sendBroadcast(new Intent(plugged ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED,
                Uri.fromFile(dir)));
    }

    private static int keyCode(String key) {
        switch (key) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "enter": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "back": return KeyEvent.KEYCODE_BACK;
            case "menu": return KeyEvent.KEYCODE_MENU;
            default:
                return key.length() == 1 && Character.isDigit(key.charAt(0))
                        ? KeyEvent.KEYCODE_0 + (key.charAt(0) - '0') : KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /** A shown dialog takes the keys; otherwise the current activity's window does. */
    private Window window() {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog.getWindow() : current.get().getWindow();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** As the device does: the key goes to the dialog or activity; a D-pad key none takes moves focus. */
    private void press(int code) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        Dialog dialog = shownDialog();
        boolean handled = dialog != null ? dialog.dispatchKeyEvent(down) : current.get().dispatchKeyEvent(down);
        if (dialog != null) dialog.dispatchKeyEvent(up); else current.get().dispatchKeyEvent(up);
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (handled || direction == 0) return;
        View focused = window().getDecorView().findFocus();
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
    }

    /** A window with no focused view gets its default focus, as on a device used with a remote. */
    private void focusIfNone() {
        View decor = window().getDecorView();
        if (decor.findFocus() == null) decor.restoreDefaultFocus();
    }

    /** Lets the app run for the given time: main-looper tasks, network answers, started activities. */
    private void settle(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            if (next == null && current != null) next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<? extends Activity> previous = current;
                    current = Robolectric.buildActivity(cls, next).setup();
                    if (previous.get().isFinishing()) previous.pause().stop().destroy();
                    else {
                        previous.pause().stop();
                        back.push(previous);
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println("not in the build: " + next.getComponent().getClassName());
                }
            }
        }
        if (current.get().isFinishing() && !back.isEmpty()) {
            current.pause().stop().destroy();
            current = back.pop().restart().start().resume();
        }
        focusIfNone();
    }

    private void print(String after) {
        Activity activity = current.get();
        StringBuilder out = new StringBuilder("== after ").append(after).append(": ")
                .append(activity.getClass().getSimpleName());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append(" + dialog ").append(dialog.getClass().getSimpleName());
        }
        out.append('\n');
        texts(activity.getWindow().getDecorView(), out);
        if (dialog != null) {
            out.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        View focus = window().getCurrentFocus();
        out.append("  focused: ").append(focus == null ? "none" : describe(focus)).append('\n');
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append("  ").append(describe(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static String describe(View view) {
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
        } catch (android.content.res.Resources.NotFoundException ignored) {
            // an id made in code has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + view.getClass().getSimpleName() + text;
    }
}
