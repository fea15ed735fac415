package com.common.utils.device

import android.content.Context
import android.os.Build
import java.net.NetworkInterface

object DeviceUtils {

    private fun interfaceMac(name: String): String = try {
        NetworkInterface.getByName(name)?.hardwareAddress
            ?.joinToString(":") { "%02x".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The wired MAC, or the Wi-Fi MAC on a box without one. */
    @JvmStatic
    fun getMacAddr(context: Context?): String = interfaceMac("eth0").ifEmpty { interfaceMac("wlan0") }

    /** The Wi-Fi MAC. */
    @JvmStatic
    fun getReserve1(): String = interfaceMac("wlan0")

    /** A stable id built from the hardware description and the MAC. */
    @JvmStatic
    fun getDeviceId(): String =
        ContentIdUtils.md5(Build.BRAND + Build.MODEL + Build.DEVICE + Build.HARDWARE + getMacAddr(null))
}
