package com.download.util

import android.app.Activity

/** Starts the download side with the home screen: storage monitoring and the speed overlay. */
object DownloadServiceHelper {
    @JvmStatic
    fun start(activity: Activity) {
        UsbMonitor.register(activity)
        DownloadHelper.builder.setContext(activity).start()
    }

    @JvmStatic
    fun stop(activity: Activity) {
        DownloadHelper.getInstance(activity).release()
        UsbMonitor.unregister(activity)
    }
}
