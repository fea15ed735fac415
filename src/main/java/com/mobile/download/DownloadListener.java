package com.mobile.download;

/** The APK download listener under the package the upgrade dialog imports it from. */
public interface DownloadListener extends com.mobile.listener.DownloadListener {
}
