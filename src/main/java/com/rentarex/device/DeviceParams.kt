/*
 * Gathers device, app and locale details and hands them to the BaseJsonInterceptor base class as
 * extra JSON entries, along with a login type and a portal code. Most values sit behind lazy
 * holders, so each is read once per instance on first use and then reused. The login type and
 * portal code are looked up again on every call. shouldEncrypt reports true for this interceptor.
 */
package com.rentarex.device

import android.os.Build
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.rentarex.AppInitializer
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.cdn.UserSessionManager
import java.util.Locale

class DeviceParams : BaseJsonInterceptor() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still compute each value
     * only once.
     */
    private val languageLazy: Lazy<String> = lazy {
        Locale.getDefault().language
    }
    private val apkVersionLazy: Lazy<String> = lazy {
        AppUtils.getVersionCode(AppInitializer.getContext()).toString()
    }
    private val sysVersionLazy: Lazy<String> = lazy {
        AppUtils.getSystemVersion()
    }
    private val appIdLazy: Lazy<String> = lazy {
        ProductRegistry.instance.getProductAdapter().getAppId(AppInitializer.getContext())
    }
    private val hardwareLazy: Lazy<String> = lazy {
        Build.HARDWARE
    }
    private val modelLazy: Lazy<String> = lazy {
        Build.MODEL
    }
    private val productLazy: Lazy<String> = lazy {
        Build.PRODUCT
    }
    private val cpuLazy: Lazy<String> = lazy {
        Build.CPU_ABI
    }
    private val b29Lazy: Lazy<String> = lazy {
        DeviceInfo2.getCpuSerial()
    }
    private val reserve1Lazy: Lazy<String> = lazy {
        DeviceInfo2.getDeviceId()
    }

    /**
     * These delegates read through the Lazy holders above, so the first extraParams call triggers
     * every lookup.
     */
    private val language: String by languageLazy
    private val apkVersion: String by apkVersionLazy
    private val sysVersion: String by sysVersionLazy
    private val appId: String by appIdLazy
    private val hardwareInfo: String by hardwareLazy
    private val model: String by modelLazy
    private val product: String by productLazy
    private val cpu: String by cpuLazy
    private val B29: String by b29Lazy
    private val reserve1: String by reserve1Lazy

    override fun shouldEncrypt(): Boolean = true

    /**
     * A new JsonObject is built on each call, and its entry set is returned. loginType and
     * portalCode are re-read every time, so they follow changes in serial choice and session,
     * while the cached fields stay fixed after the first call.
     */
    override fun extraParams(): Iterable<MutableMap.MutableEntry<String, JsonElement?>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("loginType", getLoginType())
        jsonObject.addProperty("appLanguage", language)
        jsonObject.addProperty("apkVersion", apkVersion)
        jsonObject.addProperty("sysVersion", sysVersion)
        jsonObject.addProperty("appId", appId)
        jsonObject.addProperty("hardwareInfo", hardwareInfo)
        jsonObject.addProperty("model", model)
        jsonObject.addProperty("product", product)
        jsonObject.addProperty("cpu", cpu)
        jsonObject.addProperty("B29", B29)
        jsonObject.addProperty("reserve1", reserve1)
        jsonObject.addProperty("portalCode", UserSessionManager.getPortalCode())
        return jsonObject.entrySet()
    }

    /**
     * Gives "2" when DeviceSerial reports that the backup serial is in use, otherwise "1".
     */
    private fun getLoginType(): String {
        var loginType = "1"
        if (DeviceSerial.instance.useBackupSerial()) {
            loginType = "2"
        }
        return loginType
    }
}
