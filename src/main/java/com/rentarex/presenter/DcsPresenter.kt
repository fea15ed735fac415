/*
 * Fetches DCS addresses for the device and caches them. load restores AuthSession.accessToken from
 * cache when it is empty. It then either runs AuthPresenter, whose DcsViewCallback forwards to
 * fetchAddr, or calls fetchAddr directly. DcsObserver records the region on the first reply,
 * decrypts the payload into GetAddrData, stores the URL alias as the access token and builds
 * pipe-separated URL lists. AuthSession fields are shared across calls and replies.
 */
package com.rentarex.presenter

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.report.AnalyticsTracker
import com.common.utils.cache.CacheUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.GsonProvider
import com.rentarex.AppInitializer
import com.rentarex.api2.DcsAuthService
import com.rentarex.api2.DcsHttpClient
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.JsonEncryptor
import com.rentarex.contract.AuthView
import com.rentarex.contract.DcsView
import com.rentarex.observer.BaseObserver
import com.rentarex.result.DcsBaseResult
import com.rentarex.result.GetAddrData
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.schedulers.Schedulers

class DcsPresenter(view: DcsView) : SettingsPresenter<DcsView>(view) {

    private val tag = this::class.java.simpleName
    private val authCallback = DcsViewCallback(view, this)

    /**
     * type is passed straight through to either path; no field holds it.
     */
    fun load(type: Int) {
        val helper = AuthPresenter(authCallback)
        var brandModel = ""
        var version = ""
        if (DeviceSerial.hasDefaultSerial()) {
            val authInfo = CdnAuthHelper.versionInfo
            version = authInfo.first
            brandModel = authInfo.second
        }
        // Falls back to "key_dcs_mark", the cache entry that DcsObserver writes after each
        // successful decrypt.
        if (TextUtils.isEmpty(AuthSession.accessToken)) {
            AuthSession.accessToken = CacheUtils.getValue(AppInitializer.getContext(), "key_dcs_mark", "")
        }
        if (CdnAuthHelper.isV3Enabled()) {
            helper.authenticate(version, brandModel, type)
        } else {
            fetchAddr(version, brandModel, null, type)
        }
    }

    /**
     * The reply is handled on the io scheduler, bound to the view's lifecycle and sent to
     * DcsObserver.
     */
    private fun fetchAddr(version: String, brandModel: String, sessionId: String?, type: Int) {
        bindLifecycle(DcsAuthService.getLazyInstance().requestAddr(version, brandModel, sessionId, type).subscribeOn(
        Schedulers.io()), view.bindLifecycle<DcsBaseResult>()).subscribe(DcsObserver(this))
    }

    internal class DcsViewCallback(
        private val presenter: DcsView,
        private val owner: DcsPresenter
    ) : AuthView {
        override fun <T : Any?> bindLifecycle(): LifecycleTransformer<T> {
            return presenter.bindLifecycle()
        }

        override fun onAuthResult(authVersion: String, authCode: String, sessionId: String?, type: Int) {
            owner.fetchAddr(authVersion, authCode, sessionId, type)
        }

        override fun onAuthError(errCode: String) {
            presenter.showError(errCode)
        }
    }

    internal class DcsObserver(
        private val owner: DcsPresenter
    ) : BaseObserver<DcsBaseResult?>() {

        override fun onNext(onSuccess: DcsBaseResult?) {
            super.onNext(onSuccess)

            // The region is set only once, from the reply's timestamp ("" for a null reply).
            // Tracking and the "dcs_realtime" stamp happen only on that first set.
            if (TextUtils.isEmpty(AuthSession.region)) {
                AuthSession.region = onSuccess?.timestamp ?: ""
                AnalyticsTracker.get().track(AuthSession.region)
                CacheUtils.putValue(AppInitializer.getContext(), "dcs_realtime", SystemClock.elapsedRealtime())
            }

            // An empty payload or a return code other than "0"/"DCS0001" returns without
            // onDcsReady. A failed decrypt reports an error with an empty code, as AuthPresenter does.
            if (isStringEmpty(onSuccess?.data)) {
                return
            }

            // Decrypts the whole result with JsonEncryptor.key; an empty result is reported as an
            // error with an empty code.
            val decrypted = JsonEncryptor.decrypt(onSuccess, JsonEncryptor.key)
            if (isStringEmpty(decrypted)) {
                owner.view.showError("")
                return
            }

            val data = GsonProvider.get().fromJson(decrypted, GetAddrData::class.java)
            // The alias (or "") is stored and cached before the return code is checked, so
            // rejected codes still replace the token.
            AuthSession.accessToken = if (data?.dcsClientUrlAlias != null) data.dcsClientUrlAlias else ""
            CacheUtils.putValue(AppInitializer.getContext(), "key_dcs_mark", AuthSession.accessToken)

            if (data.returnCode != "0" && data.returnCode != "DCS0001") {
                return
            }

            // "DCS0001" skips rebuilding the URLs but still reaches onDcsReady.
            if (data.returnCode != "DCS0001" && isStringNotEmpty(data.dcsClientUrl)) {
                val allUrls = StringBuilder()
                val pureUrls = StringBuilder()
                val currentIp = DcsHttpClient.getLazyInstance().currentIp
                val urlParts = data.dcsClientUrl.trim().split("|")

                if (urlParts.isNotEmpty()) {
                    for (i in urlParts.indices) {
                        if (isStringNotEmpty(urlParts[i])) {
                            pureUrls.append(urlParts[i].replace("http://", "") + "|")
                            allUrls.append(urlParts[i].replace("http://", "") + "|")
                        }
                    }
                    allUrls.append(currentIp + "|" + DcsHttpClient.getLazyInstance().port)
                    CacheUtils.putValue(AppInitializer.getContext(), "key_dcs_all_url", allUrls.toString())
                    CacheUtils.putValue(AppInitializer.getContext(), "key_portal_url", pureUrls.toString())
                }
            }
            owner.view.onDcsReady()
        }

        /**
         * Unlike onNext, this tracks the region and rewrites "dcs_realtime" on every error,
         * whether or not a region is set.
         */
        override fun onError(error: Throwable) {
            super.onError(error)
            AnalyticsTracker.get().track(AuthSession.region)
            CacheUtils.putValue(AppInitializer.getContext(), "dcs_realtime", SystemClock.elapsedRealtime())

            try {
                val errCode = resolveErrorCode(error, "EA7", "EA9", "500")
                owner.view.showError(errCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
