package com.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.common.utils.config.ProductRegistry;
import com.download.util.UDiskManager;
import com.download.util.UsbMonitor;
import com.lzy.okgo.OkGo;
import com.quavilio.brasiliptv.ModuleBridge;
import com.rentarex.PortalTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The download side against the portal stand-in, set up as the app shell does (module bridge,
 * OkGo), with a USB drive a test plugs in the way the system reports it.
 */
@Config(instrumentedPackages = "com.umeng") // the analytics stand-in's bytecode needs Robolectric's frames
public abstract class DownloadTestBase extends PortalTestBase {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;
    protected File usb;

    @Before
    public void setUpApp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ProductRegistry.INSTANCE.setModuleBridging(new ModuleBridge(app));
        OkGo.getInstance().init(app);
        usb = folder.newFolder("usb");
        UsbMonitor.INSTANCE.register(app); // as the home screen does at start
        // The toast helpers drop a text shown less than 2.5 s before: each test starts later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void unplugAll() throws InterruptedException {
        if (UDiskManager.Companion.getInstance().getCurrentPath() != null) unplugUsb();
        UsbMonitor.INSTANCE.unregister(app);
        Thread.sleep(2100); // the manager rescans the volumes 2 s after the current drive went
    }

    /** The drive appears among the storage volumes and the system broadcasts MEDIA_MOUNTED. */
    protected void plugUsb() {
        StorageManager storage = app.getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", usb, "KINGSTON",
                UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        await(() -> usb.getPath().equals(UDiskManager.Companion.getInstance().getCurrentPath()));
    }

    protected void unplugUsb() {
        shadowOf(app.getSystemService(StorageManager.class)).resetStorageVolumeList();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
        await(() -> UDiskManager.Companion.getInstance().getCurrentPath() == null);
    }
}
