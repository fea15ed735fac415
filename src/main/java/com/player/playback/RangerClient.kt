/*
 * Sends device and session details plus the chosen player type name to the native layer as a JSON
 * config, and maps native error codes to the app's own codes. send asks PlayerTypeStore for the
 * type name and resends only when forced, on the first call, or when the name differs from the
 * last one sent; it then hooks a listener so a token returned by the native side is stored with
 * the user tracker. The class is a lazily created singleton reached through getInstance.
 */
package com.player.playback

import android.text.TextUtils
import com.app.config.AppConfig
import com.norvanex.report.RangerInfo
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.GsonProvider
import com.rentarex.AppInitializer
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.cdn.UserSessionManager
import com.norvalio.jni.NativeJni
import com.norvalio.jni.ResponseListener
import com.norvalio.jni.bean.RangerBean

class RangerClient private constructor() {

    private val tag = javaClass.simpleName
    /**
     * hasSent and lastCode record the last upload so send can skip repeats; lastCode holds a
     * player type name such as "ijk" or "media", not a play code.
     */
    private var hasSent = false
    private var lastCode: String = ""
    /**
     * Both lazies defer their reads until the first buildRequestJson; deviceId takes the Android
     * id from ProductRegistry and adId the app version code as text.
     */
    private val androidIdLazy = lazy {
        ProductRegistry.instance.getAndroidId(AppInitializer.getContext())
    }
    private val deviceIdLazy = lazy {
        AppUtils.getVersionCode(AppInitializer.getContext()).toString()
    }

    private val deviceId: String by androidIdLazy
    private val adId: String by deviceIdLazy

    companion object {
        private val instanceLazy = lazy { RangerClient() }
        @JvmStatic
        fun getInstance(): RangerClient = instanceLazy.value
    }

    /**
     * Hands the request config to the native layer when forced, on first use,
     * or when the player type for [code] changed. Returns the player type name.
     */
    fun send(caCertPath: String, code: String, forceSend: Boolean): String {
        val playerType = PlayerTypeStore.getPlayerTypeName(code)
        if (forceSend || !hasSent || lastCode != playerType) {
            val json = buildRequestJson(caCertPath, playerType)
            NativeJni.getInstance().updateConfig(json)
            hasSent = true
            lastCode = playerType

            val tokenCallback = TokenCallback(RangerInfo.UserTracker.getToken())
            // The listener is registered only when the tracker has no token yet; its result starts
            // as the current token and is replaced by the native response.
            if (TextUtils.isEmpty(tokenCallback.result)) {
                NativeJni.getInstance().setResponseListener(tokenCallback)
            }
        }
        return playerType
    }

    private fun buildRequestJson(caCertPath: String, code: String): String {
        val androidId     = DeviceInfo2.getAndroidId()
        val advertisingId = DeviceInfo2.advertisingId
        val userId        = UserSessionManager.getUserId()
        val mac           = ""
        val serial        = DeviceSerial.serial
        val appKey        = AppConfig.KEY
        val cdnParams     = CdnManager.getPlayParams()

        return GsonProvider.getGson().toJson(
            RangerBean(
                androidId,
                advertisingId,
                userId,
                mac,
                serial,
                deviceId,
                adId,
                caCertPath,
                appKey,
                cdnParams,
                code
            )
        )
    }


    /**
     * Example: 30404 matches the early branch and gives 31406; 20404 gives httpCode 404, so 51111
     * when needCheckHttpError404 is true and 21200 otherwise.
     */
    fun mapErrorCode(errCode: Int, needCheckHttpError404: Boolean): Int {
        if (30002 == errCode) {
            return 10021
        }
        if ((30062 == errCode) || (30404 == errCode)) {
            return 31406
        }
        // Codes above 20000 keep only their last four digits as an HTTP-like code; any value not
        // listed maps to 51111.
        if (errCode > 20000) {
            val httpCode = errCode % 10000
            if (needCheckHttpError404 && (404 == httpCode)) {
                return 51111
            }
            if ((httpCode == 62) || (httpCode == 110)) {
                return 25200
            }
            if (httpCode == 503) {
                return 21300
            }
            if ((httpCode == 400) || (httpCode == 401) || (httpCode == 403) || ((httpCode == 409) || (httpCode == 410))) {
                return 21000
            }
            if (httpCode == 404) {
                return 21200
            }
            return 51111
        }
        // Codes of 20000 or less use the same last-four-digit split, and negatives keep a negative
        // remainder; e.g. 10406 gives 406 and maps to 10023, while unmatched values give 25400.
        val subCode = errCode % 10000
        if ((subCode == 2) || (subCode == 401) || (subCode == 404) || ((subCode == 409) || (subCode == 410))) {
            return 21100
        }
        if (subCode == 503) {
            return 21300
        }
        if ((subCode == 406) || (subCode == 407)) {
            return 10023
        }
        if (subCode == 1012) return 40000
        if (subCode == 1013) {
            return 40003
        }
        if (subCode == 1014) {
            return 40004
        }
        return 25400
    }

    private class TokenCallback(var result: String)
        : ResponseListener {
        /**
         * A null response stores an empty token.
         */
        override fun onResult(res: String?) {
            result = res ?: ""
            RangerInfo.UserTracker.setToken(result)
        }
    }
}
