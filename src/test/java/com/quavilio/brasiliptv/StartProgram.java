package com.quavilio.brasiliptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The start command: the host's part of running the program under Robolectric. It starts the
 * portal stand-in, lets Robolectric create the manifest's Application, starts the launcher
 * activity, prints the screen, then reads remote keys from standard input (up, down, left, right,
 * enter, back, menu, 0-9, "text ...", "wait N" seconds, "usb" / "usb off" to plug or unplug a
 * drive, "scan" for a phone scanning the QR login code shown, "voice [command] words" for the device's
 * voice assistant hearing the words) and prints the screen after each: the activity, the dialogs and
 * pop-ups over it, the toasts shown since the last print and the focused view. The screen is a
 * 1920x1080 television, drawn with Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = {StartProgram.TvResources.class, StartProgram.DeviceStorage.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as it is drawn, so windows and focus take their real sizes
public class StartProgram {

    private static portalserver.PortalServer server;

    public static void main(String[] args) {
        try {
            Class.forName("com.quavilio.brasiliptv.app.TinkerAppLike");
        } catch (ClassNotFoundException e) {
            System.out.println("the application and its launcher are not in the build yet");
            return;
        }
        server = portalserver.PortalServer.start();
        portalserver.PortalServer.pointAppAt(server);
        System.out.println("portal stand-in on 127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> current;
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> back = new java.util.ArrayDeque<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", screen: " + RuntimeEnvironment.getQualifiers());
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
        Robolectric.setupContentProvider(com.assistant.voice.MessageProvider.class, com.assistant.voice.MessageProvider.AUTHORITY);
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
            } else if (line.equals("scan")) {
                scanQr();
                settle(1000);
            } else if (line.startsWith("voice ")) {
                voice(line.substring(6).trim());
                settle(1000);
            } else if (line.startsWith("text ")) {
                View focus = keyWindow().findFocus();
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

    /**
     * As the system reports a USB drive: the USB device is attached (a mass-storage interface), then its
     * volume is mounted among the storage volumes; unplugged, both go.
     */
    private static void usb(boolean plugged) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "usb");
        dir.mkdirs();
        ShadowStorageManager storage = shadowOf(app.getSystemService(StorageManager.class));
        if (plugged) {
            ShadowStatFs.registerStats(dir, 2_000_000, 1_500_000, 1_500_000); // an 8 GB drive, 6 GB free
            storage.addStorageVolume(new StorageVolumeBuilder("usb", dir, "USB",
                    UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED)
                    .setIsRemovable(true).build());
        } else {
            storage.resetStorageVolumeList();
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "storage", 0, 0);
        configuration.setInterfaces(new UsbInterface[] {
                new UsbInterface(0, 0, "storage", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80)});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0781, 0x5567, 0, 0, 0, "USB", "USB drive",
                "1.0", new UsbConfiguration[] {configuration}, "0001", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        app.sendBroadcast(new Intent(plugged ? UsbManager.ACTION_USB_DEVICE_ATTACHED : UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        app.sendBroadcast(new Intent(plugged ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED,
                Uri.fromFile(dir)));
    }

    /**
     * As a phone scanning the QR login code on screen: the portal stand-in that main started (in the
     * class loader outside Robolectric's) marks the newest code scanned, so the page's next poll goes on.
     */
    private static void scanQr() throws Exception {
        java.lang.reflect.Field field = ClassLoader.getSystemClassLoader().loadClass(StartProgram.class.getName())
                .getDeclaredField("server");
        field.setAccessible(true);
        Object started = field.get(null);
        System.out.println("scanned: " + started.getClass().getMethod("scanQr").invoke(started));
    }

    /**
     * As the device's voice assistant: the spoken words (after a command number, -1 when left out)
     * become the row of its message provider, and it notifies the provider's URI.
     */
    private static void voice(String spoken) {
        String[] parts = spoken.split("\\s+", 2);
        boolean numbered = parts.length == 2 && parts[0].matches("-?\\d+");
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("name", numbered ? parts[1] : spoken);
        row.put("command", numbered ? Integer.parseInt(parts[0]) : -1);
        row.put("type", "");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(com.assistant.voice.MessageProvider.MESSAGE, row);
        resolver.notifyChange(com.assistant.voice.MessageProvider.MESSAGE, null);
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

    /** The windows over the current activity (its dialogs and pop-ups, and those of no activity), lowest first. */
    private List<View> windowsOver() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View decor = current.get().getWindow().getDecorView();
        List<View> over = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view == decor || !view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE) continue;
            Activity owner = ownerOf(view);
            if (owner == null || owner == current.get()) over.add(view);
        }
        return over;
    }

    /** The activity a window belongs to: the first context down its first children that is one. */
    private static Activity ownerOf(View view) {
        for (View v = view; ; v = ((ViewGroup) v).getChildAt(0)) {
            for (Context c = v.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) return (Activity) c;
            }
            if (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) return null;
        }
    }

    /** As on the device, the topmost window that can take focus gets the keys; else the activity's. */
    private View keyWindow() {
        List<View> over = windowsOver();
        for (int i = over.size() - 1; i >= 0; i--) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) over.get(i).getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return over.get(i);
        }
        return current.get().getWindow().getDecorView();
    }

    /** As the device does: the key goes to the key window; a D-pad key it does not take moves focus in it. */
    private void press(int code) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        View target = keyWindow();
        boolean handled = target.dispatchKeyEvent(down);
        target.dispatchKeyEvent(up);
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (handled || direction == 0 || !target.isAttachedToWindow()) return;
        View focused = target.findFocus();
        View next = focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
    }

    /** A window with no focused view gets its default focus, as on a device used with a remote. */
    private void focusIfNone() {
        View window = keyWindow();
        if (window.findFocus() == null) window.restoreDefaultFocus();
    }

    /** Lets the app run for the given time: main-looper tasks, network answers, started activities. */
    private void settle(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 100) {
            Thread.sleep(100); // the app's own timers run on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            if (next == null && current != null) next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<? extends Activity> previous = current.pause(); // as a device: paused first
                    current = Robolectric.buildActivity(cls, next).setup();
                    if (previous.get().isFinishing()) previous.stop().destroy();
                    else {
                        previous.stop();
                        back.push(previous);
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println("not in the build: " + next.getComponent().getClassName());
                }
            } else if (next != null) { // the installer, a browser, ...: the device's own apps
                System.out.println("handed to the system: " + next.getAction() + " " + next.getDataString()
                        + " " + next.getType());
            }
        }
        while (current.get().isFinishing() && !back.isEmpty() && back.peek().get().isFinishing()) {
            back.pop().destroy(); // finished while in the background
        }
        if (current.get().isFinishing() && !back.isEmpty()) {
            ActivityController<? extends Activity> finished = current.pause();
            current = back.pop().restart().start().resume();
            finished.stop().destroy();
        }
        focusIfNone();
    }

    private void print(String after) {
        Activity activity = current.get();
        StringBuilder out = new StringBuilder("== after ").append(after).append(": ")
                .append(activity.getClass().getSimpleName());
        List<View> over = windowsOver();
        for (View window : over) out.append(" + ").append(windowName(window));
        out.append('\n');
        texts(activity.getWindow().getDecorView(), out);
        for (View window : over) {
            out.append("  [").append(windowName(window)).append("]\n");
            texts(window, out);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            out.append("  [toast]\n");
            if (toast.getView() != null) texts(toast.getView(), out);
            else out.append("  \"").append((CharSequence) ReflectionHelpers.getField(Shadow.extract(toast), "text")).append("\"\n");
        }
        View focus = keyWindow().findFocus();
        out.append("  focused: ").append(focus == null ? "none" : describeFocus(focus)).append('\n');
        System.out.print(out);
    }

    /** "dialog" and the dialog's class, or "pop-up" and its content's class. */
    private static String windowName(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == window) {
                return "dialog " + dialog.getClass().getSimpleName();
            }
        }
        View content = window instanceof ViewGroup && ((ViewGroup) window).getChildCount() > 0
                ? ((ViewGroup) window).getChildAt(0) : window;
        return "pop-up " + content.getClass().getSimpleName();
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

    /** The focused view, with the texts it holds and the nearest named parent when it has no name. */
    private static String describeFocus(View view) {
        StringBuilder out = new StringBuilder(describe(view));
        if (view instanceof ViewGroup) {
            StringBuilder inner = new StringBuilder();
            texts(view, inner);
            if (inner.length() > 0) out.append(" holding ").append(inner.toString().trim().replaceAll("\\s*\n\\s*", ", "));
        }
        if (view.getId() == View.NO_ID || !(view instanceof TextView)) {
            for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                if (((View) p).getId() != View.NO_ID && ((View) p).getId() != android.R.id.content) {
                    out.append(" in ").append(describe((View) p).split(" ")[0]);
                    break;
                }
            }
        }
        return out.toString();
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

    /** As on a television, whose framework turns config_defaultInTouchMode off: a view not yet attached is not in touch mode. */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject private Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode
                    && reflector(ResourcesReflector.class, real).getBoolean(id);
        }
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }

    /** As a device's storage service: its volume list (a hidden call) holds a mounted public volume per plugged drive. */
    @Implements(StorageManager.class)
    public static class DeviceStorage extends org.robolectric.shadows.ShadowStorageManager {
        @Implementation
        protected List<VolumeInfo> getVolumes() {
            List<VolumeInfo> volumes = new ArrayList<>();
            for (StorageVolume volume : getStorageVolumes()) {
                if (!volume.isRemovable()) continue;
                VolumeInfo info = new VolumeInfo(volume.getId(), VolumeInfo.TYPE_PUBLIC, null, null);
                info.state = VolumeInfo.STATE_MOUNTED;
                info.path = volume.getPath();
                info.fsLabel = volume.getDescription(RuntimeEnvironment.getApplication());
                volumes.add(info);
            }
            return volumes;
        }

        @Implementation
        protected String getBestVolumeDescription(VolumeInfo volume) {
            return volume.fsLabel;
        }
    }
}
