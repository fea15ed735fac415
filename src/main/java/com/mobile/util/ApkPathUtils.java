package com.mobile.util;

import android.content.Context;

import com.mobile.update.ApkInstaller;

/** Where an upgrade APK is saved (see ApkInstaller.getApkPath). */
public final class ApkPathUtils {

    public static String getApkPath(Context context, String fileName) {
        return ApkInstaller.getApkPath(context, fileName);
    }
}
