package com.rentarex.cdn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings

/**
 * The device description sent with snToken and reportHardInfo, one block per aspect.
 */
class DeviceInfo private constructor() {

    fun getNetworkInfo(context: Context): Map<String, String?> =
        mapOf("mac" to getMacAddress(context), "localMac" to DeviceInfo2.getLocalMac())

    fun getSystemInfo(context: Context): Map<String, String?> =
        mapOf("androidId" to getImei(context), "language" to java.util.Locale.getDefault().language)

    fun getBuildInfo(): Map<String, String?> =
        mapOf("fingerprint" to Build.FINGERPRINT, "display" to Build.DISPLAY, "tags" to Build.TAGS)

    fun getHardwareInfo(): Map<String, String?> =
        mapOf("brand" to Build.BRAND, "manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL, "hardware" to Build.HARDWARE)

    fun getOsInfo(): Map<String, String?> =
        mapOf("release" to Build.VERSION.RELEASE, "sdk" to Build.VERSION.SDK_INT.toString())

    fun getStorageInfo(context: Context): Map<String, String?> {
        val stat = StatFs(Environment.getDataDirectory().path)
        return mapOf("total" to stat.totalBytes.toString(), "free" to stat.availableBytes.toString())
    }

    fun getDisplayInfo(context: Context): Map<String, String?> {
        val dm = context.resources.displayMetrics
        return mapOf("width" to dm.widthPixels.toString(), "height" to dm.heightPixels.toString(), "density" to dm.densityDpi.toString())
    }

    fun getCpuInfo(): Map<String, String?> =
        mapOf("abi" to Build.SUPPORTED_ABIS.joinToString(","), "cores" to Runtime.getRuntime().availableProcessors().toString())

    fun getMemoryInfo(): Map<String, String?> =
        mapOf("max" to Runtime.getRuntime().maxMemory().toString())

    companion object {
        @JvmStatic
        val instance: DeviceInfo by lazy { DeviceInfo() }

        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getImei(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        @JvmStatic
        fun getMacAddress(context: Context): String = DeviceInfo2.getLocalMac()

        @JvmStatic
        fun getDeviceType(): String = Build.MODEL ?: ""
    }
}
