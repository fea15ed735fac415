/*
 * Builds the path where an upgrade APK is stored and hands it to the system package installer.
 * Both methods use one storage rule: the app-specific external Downloads directory when media is
 * mounted and writing is allowed, otherwise the internal files directory. Just before the install
 * screen starts, the single static listener is notified.
 */
package com.mobile.update;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用安装辅助类
 */

public class ApkInstaller {

    /**
     * Only one listener is kept, and a later setInstallListener call replaces the earlier one.
     */
    private static InstallListener listener;

    /**
     * 取得APK路径
     */
    public static String getApkPath(Context context, String fileName) {
        String path;
        if (isExternalStorageAvailable(context)) {
            if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null) {
                // An empty string signals that the external directory is unavailable. It does not
                // fall back to internal storage.
                return "";
            } else {
                path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            //没有SD卡
            path = context.getFilesDir().getAbsolutePath();
        }
        // fileName becomes a directory, not the file name. For example, "app" under /x/Download
        // gives /x/Download/app/release.apk.
        return path + File.separator + fileName + File.separator + "release.apk";
    }

    public static boolean isExternalStorageAvailable(Context context) {
        String state = Environment.getExternalStorageState();
        // Before Android M, storage permission is granted at install time, so only the mount state
        // matters there.
        return Environment.MEDIA_MOUNTED.equals(state) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, String filePath) {
        File appFile = new File(filePath);
        // With a null context nothing happens, and the listener is not called.
        if (context != null) {
            //创建Intent
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //为Intent设置Flag和数据类型
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".downloadFileProvider", appFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(appFile);
            }

            // An APK in internal storage is private to the app, so it is made world-readable for
            // the installer. A failure is only printed.
            if (!isExternalStorageAvailable(context)) {
                //apk位于内部目录时，不能被systemUI　和Installer读取安装
                try {
                    Runtime.getRuntime().exec("chmod 644 " + appFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The listener runs before startActivity, so it fires even if launching the installer
            // then throws.
            if (listener != null) {
                listener.onAppInstall();
            }
            context.startActivity(intent);
        }
    }

    public static void setInstallListener(InstallListener installListener) {
        listener = installListener;
    }

    public interface InstallListener {
        void onAppInstall();
    }

}
