package com.common.utils.device

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Environment
import java.io.File
import java.util.Properties

/**
 * Device-level values that outlive the app's own data: a properties file in a hidden folder of
 * the external storage root (like the user database copies kept there), plus the device
 * certificates and the key names the values are stored under.
 */
object DeviceInfo {
    @JvmField
    val instance: DeviceInfo = this

    const val renewFlagKeyName = "key_renew_flag"
    const val userIdKeyName = "key_user_id"
    const val userIdentityKeyName = "key_user_identity"
    private const val deviceIdKeyName = "key_device_id"
    private const val snTokenKeyName = "key_sn_token"
    private const val snFlagKeyName = "key_sn_flag"
    private const val preinstallFlagKeyName = "key_preinstall_flag"

    @JvmStatic fun getRenewFlagKeyName() = renewFlagKeyName
    @JvmStatic fun getUserIdKeyName() = userIdKeyName
    @JvmStatic fun getUserIdentityKeyName() = userIdentityKeyName
    @JvmStatic fun getDeviceIdKeyName() = deviceIdKeyName
    @JvmStatic fun getSnTokenKeyName() = snTokenKeyName
    @JvmStatic fun getSnFlagKeyName() = snFlagKeyName
    @JvmStatic fun getPreinstallFlagKeyName() = preinstallFlagKeyName

    /** Stored login: user name, password, verification token, account type, area code. */
    @JvmStatic fun getUKeyName() = "key_u"
    @JvmStatic fun getPKeyName() = "key_p"
    @JvmStatic fun getVKeyName() = "key_v"
    @JvmStatic fun getTKeyName() = "key_t"
    @JvmStatic fun getCKeyName() = "key_c"

    private val properties = Properties()
    private var loaded = false

    private val file: File
        get() = File(Environment.getExternalStorageDirectory(), ".device/device.properties")

    @JvmStatic
    @Synchronized
    fun init() {
        if (loaded) return
        try {
            if (file.exists()) file.inputStream().use {
                // Keys saved while the file could not be read are newer than the file's and stay.
                val saved = Properties().apply { load(it) }
                saved.putAll(properties)
                properties.putAll(saved)
            }
            loaded = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Synchronized
    fun loadProperty(key: String): String {
        init()
        return properties.getProperty(key, "")
    }

    @JvmStatic
    @Synchronized
    fun saveProperty(key: String, value: String?) {
        init()
        properties.setProperty(key, value ?: "")
        if (!loaded) return
        try {
            createDir(file.parentFile!!)
            file.outputStream().use { properties.store(it, null) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A file of the device's user certificate ("metadata", "signdata"); empty when absent. */
    @JvmStatic
    fun readUCert(name: String): String = readText(File("/system/etc/ucert", name))

    /** The system certificate of a preinstalled app, "{prefix}suffix"; empty when absent. */
    @JvmStatic
    fun readSysCert(): String = readText(File("/system/etc/ucert/syscert"))

    private fun readText(f: File): String = try {
        if (f.canRead()) f.readText().trim() else ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun isSystemApp(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0

    @JvmStatic
    fun copyAsset(context: Context, assetName: String, dstPath: String): Boolean = try {
        context.assets.open(assetName).use { input ->
            File(dstPath).outputStream().use { input.copyTo(it) }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    @JvmStatic
    fun createDir(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }
}
