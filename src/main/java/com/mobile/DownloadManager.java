package com.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.bean.UpgradeConfig;
import com.mobile.core.UpdateSdk;
import com.mobile.listener.DownloadListener;
import com.mobile.log.LogHelper;
import com.mobile.update.ApkInstaller;
import com.prisalio.android.downloader.exception.ApkDownloadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the upgrade APK of an UpgradeConfig to its save path (into "<path>.tmp" first, going on
 * from what is already there), checks its MD5 and tells the listeners on the main thread. Asked
 * again for an APK that is complete, it hands it to the system installer.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String running;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** The settings screen's name for download. */
    public void startUpgrade(Context context, UpgradeConfig config, boolean installWhenDone) {
        download(context, config, installWhenDone);
    }

    /**
     * Starts the download (unless this APK is already being downloaded). A complete APK is
     * installed at once; installWhenDone also installs the APK as soon as its download ends, unless a
     * listener (the home) installs it on finishing.
     */
    public void download(Context context, UpgradeConfig config, boolean installWhenDone) {
        String path = config.getSavePath();
        if (TextUtils.isEmpty(path) || path.equals(running)) return;
        File apk = new File(path);
        if (apk.exists() && matches(apk, config.getUpgradeApkMd5())) {
            ApkInstaller.installApk(context, path);
            return;
        }
        running = path;
        Thread worker = new Thread(() -> {
            try {
                fetch(config, apk);
                post(() -> {
                    for (DownloadListener l : listeners) l.onDownloadFinished();
                    if (installWhenDone && listeners.isEmpty()) ApkInstaller.installApk(context, path);
                });
                report(apk.getName(), "0");
            } catch (Exception e) {
                LogHelper.logErrorCode("upgrade_download", e);
                report(apk.getName(), "1");
                post(() -> {
                    for (DownloadListener l : listeners) l.onDownloadFailed(e);
                });
            } finally {
                running = null;
            }
        }, "upgrade-download");
        worker.setDaemon(true);
        worker.start();
    }

    /** The bytes of this APK already downloaded. */
    public long getDownloadedLength(Context context, UpgradeConfig config) {
        return new File(config.getSavePath() + ".tmp").length();
    }

    private void fetch(UpgradeConfig config, File apk) throws Exception {
        File tmp = new File(apk.getPath() + ".tmp");
        if (tmp.getParentFile() != null) tmp.getParentFile().mkdirs();
        long done = tmp.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getUpgradeUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
        try {
            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                throw new ApkDownloadException(ApkDownloadException.IO, e);
            }
            if (code >= 400) throw new ApkDownloadException(ApkDownloadException.HTTP, code, "HTTP " + code);
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            long total = done + connection.getContentLengthLong();
            post(() -> {
                for (DownloadListener l : listeners) l.onDownloadStart();
            });
            try (RandomAccessFile out = new RandomAccessFile(tmp, "rw"); InputStream in = connection.getInputStream()) {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                long last = 0;
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= 200 || done == total) {
                        last = now;
                        long current = done;
                        post(() -> {
                            for (DownloadListener l : listeners) l.onDownloadProgress(current, total);
                        });
                        if (UpdateSdk.getReporter() != null && total > 0) {
                            UpdateSdk.getReporter().onDownloadProgress(apk.getName(), current, (int) (current * 100 / total));
                        }
                    }
                }
            } catch (IOException e) {
                throw new ApkDownloadException(ApkDownloadException.IO, e);
            }
        } finally {
            connection.disconnect();
        }
        if (!matches(tmp, config.getUpgradeApkMd5())) {
            tmp.delete();
            throw new ApkDownloadException(ApkDownloadException.CHECK, 0, "MD5 mismatch");
        }
        apk.delete();
        if (!tmp.renameTo(apk)) throw new ApkDownloadException(ApkDownloadException.IO, new IOException("cannot move " + tmp));
    }

    /** True when no MD5 is given, or the file's MD5 is that one. */
    private static boolean matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) return true;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    private void report(String name, String result) {
        if (UpdateSdk.getReporter() != null) UpdateSdk.getReporter().onDownloadReport(name, result);
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
