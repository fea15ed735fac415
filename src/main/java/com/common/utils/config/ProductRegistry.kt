package com.common.utils.config

import android.content.Context
import android.provider.Settings
import com.common.utils.device.DeviceSerial
import com.norvanex.report.AnalyticsTracker

/**
 * Holds the product adapter of the running flavour (registered once at start from its
 * ConfigProvider) and the app's module bridge. Callers reach it as a static, as instance,
 * getInstance(), get(), INSTANCE and (from Java) Companion; the product settings asked of the
 * registry itself are the adapter's.
 */
object ProductRegistry {
    @JvmField
    val instance: ProductRegistry = this

    @JvmField
    val Companion: ProductRegistry = this

    @JvmStatic
    fun getInstance(): ProductRegistry = this

    @JvmStatic
    fun get(): ProductRegistry = this

    private var adapter: Component? = null

    /** Set by the app shell; null until then. */
    var moduleBridging: AppConfig? = null

    @JvmStatic
    fun register(provider: ConfigProvider) {
        adapter = provider.config
    }

    val productAdapter: Component
        @JvmName("productAdapter") get() = adapter ?: throw IllegalStateException("no product registered")

    @JvmStatic
    fun getProductAdapter(): Component = productAdapter

    val type: Int get() = productAdapter.appType
    val channek: String get() = productAdapter.getChannel(AnalyticsTracker.instance.getContext())
    val productName: String get() = productAdapter.productName
    val cipherKey: String get() = productAdapter.cipherKey
    val isUnitv: Boolean get() = productAdapter.isUnitv
    val isLegacyDevice: Boolean get() = productAdapter.isLegacyDevice
    val isPersonalMode: Boolean get() = productAdapter.isPersonalMode
    val isEnterpriseMode: Boolean get() = productAdapter.isEnterpriseMode

    fun getCryptKey(): String = cipherKey
    fun encrypt(password: String?): String = productAdapter.encrypt(password)
    fun encryptPassword(password: String?): String = encrypt(password)
    fun encodePassword(password: String?): String = encrypt(password)
    fun getAppId(context: Context?): String = productAdapter.getAppId(context)
    fun getStoreId(context: Context?): String = productAdapter.getStoreId(context)
    fun getSn(): String = DeviceSerial.getSerial()
    fun getAndroidId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    fun getApkName(): String = productAdapter.apkFileName()
    fun getOfficialWebsite(): String = productAdapter.officialWebsite
    fun getContactInfo(): String = productAdapter.contactInfo
    fun getPriorityLanguages(): List<String> = productAdapter.priorityLanguages
    fun preferredAudioLanguages(): List<String> = getPriorityLanguages()
    fun defaultLanguage(): String = productAdapter.defaultLanguage()
    fun getPort(playType: String): Int = productAdapter.getPort(playType)
    fun isUhdChannel(channelName: String?): Boolean = productAdapter.isUhdChannel(channelName)

    fun isDownloadEnabled(): Boolean = productAdapter.isDownloadEnabled
    fun isSupport4K(): Boolean = productAdapter.isSupport4K
    fun supports4k(): Boolean = isSupport4K()
    fun isEnabled(): Boolean = productAdapter.isEnabled
    fun isFlagEnabled(): Boolean = productAdapter.columnFlagEnabled()
    fun isPlayAllowed(): Boolean = productAdapter.isVisitorPlayAllowed
    fun isServiceExpired(): Boolean = productAdapter.isServiceExpired
    fun isRestrictEnabled(): Boolean = productAdapter.supportsRestrict()
    fun isPeriodicEnabled(): Boolean = productAdapter.isPeriodicEnabled
    fun shouldExitOnLeave(): Boolean = productAdapter.shouldExitOnLeave()
    fun isPhoneBindEnabled(): Boolean = productAdapter.isPhoneBindEnabled
    fun isDevicePasswordStoreEnabled(): Boolean = productAdapter.isPasswordStored
    fun isDevicePasswordBackupEnabled(): Boolean = productAdapter.isSecureStorageEnabled
    fun isContactEnabled(): Boolean = productAdapter.isContactEnabled
    fun isServiceLayoutEnabled(): Boolean = productAdapter.isServiceLayoutEnabled
    fun hasServiceEmail(): Boolean = productAdapter.hasServiceEmail()
    fun isFeedbackContactAutoLoad(): Boolean = productAdapter.isFeedbackContactAutoLoad
    fun isMatchScheduleHintEnabled(): Boolean = productAdapter.isMatchScheduleHintEnabled
    fun isMatchSubscribeEnabled(): Boolean = productAdapter.isSubscribeEnabled
    fun isLocalFavoriteSyncEnabled(): Boolean = productAdapter.isLocalFavoriteSyncEnabled
    fun isVodSupported(): Boolean = isLegacyDevice
    fun isDatabaseBackupEnabled(): Boolean = isLegacyDevice
    fun isSuffixedDatabaseBackup(): Boolean = isUnitv
    fun isTvDevice(): Boolean = productAdapter.isTvDevice
    fun isAv1Restricted(): Boolean = productAdapter.isAv1Restricted
    fun isShowHdButton(): Boolean = productAdapter.isShowHdButton
    fun isSupportPip(): Boolean = productAdapter.isSupportPip
    fun isShowQualityText(): Boolean = productAdapter.isShowQualityText
}
