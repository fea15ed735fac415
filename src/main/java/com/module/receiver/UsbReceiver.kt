/*
 * Passes USB attach and detach broadcasts to listener as true or false plus the device. The device
 * comes from EXTRA_DEVICE, and the as? cast makes it null when that extra is missing or is not a
 * UsbDevice. A null intent or any other action matches no branch and is ignored.
 */
package com.module.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Parcelable

class UsbReceiver : BroadcastReceiver() {
    private val TAG = this.javaClass.simpleName

    var listener: ((insert: Boolean, device: UsbDevice?) -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        when {
            intent?.action == UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                val device = intent?.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice
                listener?.invoke(true, device)
            }
            intent?.action == UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                val device = intent?.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice
                listener?.invoke(false, device)
            }
        }
    }
}
