/*
 * Resolves the device serial number from one of two sources: a default value read once through
 * CryptoUtils, or a backup taken from the cached SP_SN_BACKUP entry or a DeviceInfo property. The
 * product adapter's mode picks the source. Mode 1 uses only the default and mode 2 uses only the
 * backup. Any other mode prefers the default and falls back to the backup when the default is
 * empty.
 */
package com.common.utils.device

import android.text.TextUtils
import com.norvanex.report.AnalyticsTracker
import com.common.utils.config.ProductRegistry
import com.common.utils.cache.CacheUtils
import device.serial.reader.CryptoUtils

/**
 * 获取设备的序列号
 */
object DeviceSerial {
    /**
     * These aliases all point at the object itself, so Java callers can write
     * DeviceSerial.instance, DeviceSerial.Companion or getInstance().
     */
    @JvmField
    val instance: DeviceSerial = this

    @JvmField
    val Companion: DeviceSerial = this

    @JvmStatic
    fun getInstance(): DeviceSerial = this

    val serial: String
        @JvmName("serial") get() = getSerial()

    val defaultSerial: String
        @JvmName("defaultSerial") get() = getDefaultSerial()

    /**
     * Evaluated on first access and then kept. A null result becomes an empty string, which is
     * kept too, so the default is read only once.
     */
    private val lazySerial: String by lazy { CryptoUtils.getValue()?.trim() ?: "" }
    private var cachedSerial: String = ""

    @JvmStatic
    fun getDefaultSerial(): String {
        return lazySerial
    }

    /**
     * 默认取锁定的序列号
     */
    @JvmStatic
    fun getSerial(): String {
        // 优先使用默认序列号，当默认序列号不存在时才使用备用序列号
        val mode = ProductRegistry.instance.getProductAdapter().getMode()
        return when(mode){
            1 -> {//锁定序列号
                getDefaultSerial()
            }
            2 ->{
                resolveBackupSerial()
            }
            else ->{
                if (TextUtils.isEmpty(getDefaultSerial())){
                    resolveBackupSerial()
                }else{
                    getDefaultSerial()
                }
            }
        }
    }

    private fun resolveBackupSerial(): String {
        // Double-checked: the lock is taken only while nothing is cached. A failed or empty lookup
        // leaves cachedSerial empty, so the next call tries again.
        if (TextUtils.isEmpty(cachedSerial)) {
            synchronized(this) {
                if (TextUtils.isEmpty(cachedSerial)) {
                    try {
                        val context = AnalyticsTracker.instance.getContext()
                        val sn = if (context != null) CacheUtils.instance.getValue(
                            context,
                            "SP_SN_BACKUP",
                            ""
                        ) else null
                        val snList = sn?.split(",")
                        // Only the first comma-separated entry counts, so a stored "A1,B2" gives
                        // "A1". An empty stored string splits into one empty entry and falls
                        // through to the property, as does a missing context.
                        val resolvedSerial = if (snList != null && snList.isNotEmpty() && !TextUtils.isEmpty(
                                snList[0]
                            )
                        ) {
                            snList[0]
                        } else {
                            DeviceInfo.instance.loadProperty(DeviceInfo.instance.getSnTokenKeyName())
                        }
                        cachedSerial = resolvedSerial

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return cachedSerial
    }

    /**
     * 是否有自带序列号
     */
    @JvmStatic
    fun hasDefaultSerial(): Boolean {
        val mode = ProductRegistry.instance.getProductAdapter().getMode()
        return if (mode == 2) false else !TextUtils.isEmpty(getDefaultSerial())
    }

    /**
     * 是否使用备用序列号
     */
    @JvmStatic
    fun useBackupSerial(): Boolean {
        val mode = ProductRegistry.instance.getProductAdapter().getMode()
        // Mode 3 uses the backup only when the default is empty, and any mode other than 2 or 3
        // returns false.
        return mode == 2||(mode == 3&&TextUtils.isEmpty(getDefaultSerial()))
    }

    @JvmStatic
    fun isSnBackupEnabled(): Boolean = useBackupSerial()

    @JvmStatic
    fun userBackupSerial(): Boolean = useBackupSerial()

    @JvmStatic
    fun getAutomakerSerialNumber(): String = getSerial()
}
