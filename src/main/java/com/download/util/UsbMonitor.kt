/*
 * Tracks removable disks for the download module. On first registration it scans existing disks
 * into UDiskManager, then listens for mount and removal broadcasts that add or remove entries by
 * path. It posts a UsbChangedEvent when disks were already present.
 */
package com.download.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.download.bean.UDiskBean
import com.module.event.UsbChangedEvent
import com.module.receiver.MediaReceiver
import org.greenrobot.eventbus.EventBus

object UsbMonitor {
    /** The monitor as the home presenter names it. */
    @JvmStatic
    val instance: UsbMonitor get() = this

    private var receiver: MediaReceiver? = null

    fun register(context: Context) {
        // Because of the null check, repeated register calls do nothing until unregister clears
        // the receiver.
        if (receiver == null) {
            UDiskManager.instance.scanDevices(context)
            receiver = MediaReceiver().apply {
                listener = { mounted: Boolean, name: String, path: String ->
                    if (mounted) {
                        UDiskManager.instance.addDevice(UDiskBean(name, path))
                    } else {
                        UDiskManager.instance.removeDevice(path)
                    }
                }
                val filter = IntentFilter().apply {
                    addAction(Intent.ACTION_MEDIA_MOUNTED)
                    addAction(Intent.ACTION_MEDIA_UNMOUNTED)
                    addAction(Intent.ACTION_MEDIA_REMOVED)
                    addAction(Intent.ACTION_MEDIA_EJECT)
                    // Media broadcasts carry a file: URI, so without this data scheme the filter
                    // would not match them.
                    addDataScheme("file")
                }
                // The receiver is registered on the application context so it outlives the caller,
                // and unregister uses that same context.
                context.applicationContext.registerReceiver(this, filter)
            }
            if (UDiskManager.instance.hasDevices()) EventBus.getDefault().post(UsbChangedEvent())
        }
    }

    fun unregister(context: Context) {
        if (receiver != null) {
            context.applicationContext.unregisterReceiver(receiver)
            receiver = null
        }
    }
}
