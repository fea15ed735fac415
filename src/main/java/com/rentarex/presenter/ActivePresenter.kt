/*
 * Activates the device against the portal and turns the reply into a stored login session. load
 * first runs a terminal-auth step when CdnAuthHelper.isV3Enabled() is true, and ViewCallback feeds
 * that step's result into fetchActive; otherwise fetchActive runs at once with a null session id.
 * ActiveObserver accepts a reply only when the user id, the token and the first portal code are
 * all present. On success it stores the session through onActiveDataReceived, notifies the view
 * and caches timing values. Success sets the module bridging "state" to "1", and the failure paths
 * report an error code to the view and set it to "0".
 */
package com.rentarex.presenter

import com.norvanex.report.UserTracker
import com.common.utils.cache.CacheUtils
import com.common.utils.config.AppConfig
import com.common.utils.device.DeviceInfo
import com.common.utils.device.DeviceSerial
import com.rentarex.AppInitializer
import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.constants.Constants
import com.rentarex.contract.ActiveView
import com.rentarex.contract.AuthListener
import com.rentarex.observer.BaseObserver
import com.rentarex.result.ActiveData
import com.rentarex.result.ActiveResult
import com.rentarex.result.UserInfo
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.resolveErrorCode
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.schedulers.Schedulers

class ActivePresenter(view: ActiveView) : SettingsPresenter<ActiveView>(view) {

    /**
     * Holds the type given to load so that ViewCallback.onAuthResult can pass it to fetchActive
     * once auth finishes.
     */
    private var page = 0
    /**
     * Created once per presenter and shared by the TerminalAuthPresenter that each load call
     * builds.
     */
    private val viewCallback = ViewCallback(view, this)

    fun load(type: Int) {
        // Stored before auth starts because the auth path reads it later through owner.page.
        page = type
        val helper = TerminalAuthPresenter(viewCallback)
        var brandModel = ""
        var version = ""
        // Version and brand model stay empty strings unless the device has its default serial. In
        // that case they come from CdnAuthHelper.versionInfo, with first as the version and second
        // as the brand model.
        if (DeviceSerial.hasDefaultSerial()) {
            val authInfo = CdnAuthHelper.versionInfo
            version = authInfo.first
            brandModel = authInfo.second
        }
        // Saves an empty login before any request is sent; only a valid reply overwrites it in
        // onActiveDataReceived.
        UserSessionManager.saveLogin("", "", "")
        if (CdnAuthHelper.isV3Enabled()) {
            helper.requestTerminalAuth(version, brandModel, page)
        } else {
            fetchActive(version, brandModel, null, page)
        }
    }

    /**
     * Runs the activation call on the io scheduler, binds it to the view's lifecycle and sends the
     * result to ActiveObserver. sessionId is null on the non-V3 path.
     */
    private fun fetchActive(version: String, brandModel: String, sessionId: String?, type: Int) {
        val tag = this::class.java.simpleName
        bindLifecycle(PortalHelper.get().activate(version, brandModel, sessionId, type).subscribeOn(Schedulers.io()), view.bindLifecycle<ActiveResult>()).subscribe(ActiveObserver(tag, this))
    }

    /**
     * Called only after ActiveObserver has checked the user id, the token and the first portal
     * code. The ?: "" fallback on the portal code therefore only matters if this method is called
     * from elsewhere.
     */
    private fun onActiveDataReceived(data: ActiveData) {
        val userId = data.userId
        val userToken = data.userToken
        val portalCode = data.portalCodeList?.getOrNull(0)?.portalCode ?: ""

        UserSessionManager.saveLogin(userId, userToken, portalCode)
        UserSessionManager.setVerificationToken(data.userId)
        UserTracker.track(data.userId, DeviceSerial.getSerial())

        // The backup value is read from UserSessionManager after saveLogin above has run, and it
        // is cached with a ",1" suffix.
        if (DeviceSerial.isSnBackupEnabled()) {
            CacheUtils.putValue(AppInitializer.getContext(), Constants.SP_SN_BACKUP, UserSessionManager.getUserPassword() + ",1")
            DeviceInfo.saveProperty(DeviceInfo.getSnTokenKeyName(), UserSessionManager.getUserPassword())
            DeviceInfo.saveProperty(DeviceInfo.getDeviceIdKeyName(), data.userId)
            DeviceInfo.saveProperty(DeviceInfo.getSnFlagKeyName(), "1")
        }

        // The same userId is written under both the device-id key and the user-id key; a null
        // renewFlag is stored as "".
        CacheUtils.putValue(AppInitializer.getContext(), DeviceInfo.getDeviceIdKeyName(), data.userId)
        CacheUtils.putValue(AppInitializer.getContext(), DeviceInfo.getUserIdKeyName(), data.userId)
        CacheUtils.putValue(AppInitializer.getContext(), DeviceInfo.getUserIdentityKeyName(), data.userIdentity)
        CacheUtils.putValue(AppInitializer.getContext(), DeviceInfo.getRenewFlagKeyName(), data.renewFlag ?: "")

        // Arguments are positional, so their order must match UserInfo's constructor parameters.
        val userInfo = UserInfo(
            data.userId,
            data.userToken,
            data.customer,
            data.bindMail,
            data.email,
            data.hasPay,
            data.restrictedStatus,
            data.hasPwd,
            data.childLockPwd,
            data.userIdentity,
            data.appModel,
            data.portalCodeList,
            data.accountType,
            data.activeTime,
            data.areaCode,
            data.mobile,
            data.bindMobile,
            data.playlistUrl
        )
        UserSessionManager.setUserInfo(userInfo)

        // Runs last, after the new session and the cached ids are in place.
        CdnManager.reset()
        AppConfig.getModuleBridging()?.refresh()
    }

    internal class ViewCallback(
        private val presenter: ActiveView,
        private val owner: ActivePresenter
    ) : AuthListener {
        override fun <T : Any?> bindLifecycle(): LifecycleTransformer<T> {
            return presenter.bindLifecycle()
        }

        /**
         * The auth outputs take the version and brand-model slots of fetchActive, and the type
         * comes from the page saved by load.
         */
        override fun onAuthResult(authVersion: String, authCode: String, sessionId: String?) {
            owner.fetchActive(authVersion, authCode, sessionId, owner.page)
        }

        /**
         * Auth failures never reach fetchActive; the view gets the code and the bridging state is
         * set to "0".
         */
        override fun onAuthError(errCode: String) {
            presenter.onAuthError(errCode)
            AppConfig.getModuleBridging()?.setExtraParams(hashMapOf("state" to "0"))
        }
    }

    internal class ActiveObserver(
        private val tag: String,
        private val presenter: ActivePresenter
    ) : BaseObserver<ActiveResult>() {

        override fun onNext(onSuccess: ActiveResult) {
            super.onNext(onSuccess)
            // && short-circuits, so the !![0] access runs only after isListEmpty on the portal
            // list has returned false.
            val hasValidPortalCode = !isListEmpty(onSuccess.data.portalCodeList) &&
                    !isStringEmpty(onSuccess.data.userId) &&
                    !isStringEmpty(onSuccess.data.userToken) &&
                    !isStringEmpty(onSuccess.data.portalCodeList!![0].portalCode)

            if (hasValidPortalCode) {
                // The session is stored before the view is notified, so the view sees the new
                // login.
                presenter.onActiveDataReceived(onSuccess.data)
                presenter.view.onActiveResult(onSuccess)

                // Cache times come either as a single value or as two comma-separated parts that are summed
                if (!isStringEmpty(onSuccess.data.recommCacheTime) && onSuccess.data.recommCacheTime != "0") {
                    // For example, "300" stores 300, "120,60" stores 180, and three or more parts
                    // store nothing. A non-numeric part makes toInt throw NumberFormatException.
                    val raw = onSuccess.data.recommCacheTime!!
                    val pieces = raw.split(",")
                    if (pieces.size == 1) {
                        val computed = raw.toInt()
                        CacheUtils.putValue(AppInitializer.getContext(), "recommends_cache_time", computed)
                    } else if (pieces.size == 2) {
                        val computed = pieces[0].toInt() + pieces[1].toInt()
                        CacheUtils.putValue(AppInitializer.getContext(), "recommends_cache_time", computed)
                    }
                }

                // Uses the same one-or-two-part summing rule as recommCacheTime, under the key
                // "column_cache_time".
                if (!isStringEmpty(onSuccess.data.cacheTime) && onSuccess.data.cacheTime != "0") {
                    val raw = onSuccess.data.cacheTime!!
                    val pieces = raw.split(",")
                    if (pieces.size == 1) {
                        val computed = raw.toInt()
                        CacheUtils.putValue(AppInitializer.getContext(), "column_cache_time", computed)
                    } else if (pieces.size == 2) {
                        val computed = pieces[0].toInt() + pieces[1].toInt()
                        CacheUtils.putValue(AppInitializer.getContext(), "column_cache_time", computed)
                    }
                }

                // The heartbeat value is stored as a single int. availableTime is taken as
                // seconds: 3600 sets the last sync time to now plus 3,600,000 ms. This happens
                // only when a heartbeat time is present.
                if (!isStringEmpty(onSuccess.data.heartBeatTime) && onSuccess.data.heartBeatTime != "0") {
                    val raw = onSuccess.data.heartBeatTime!!
                    CacheUtils.putValue(AppInitializer.getContext(), "heartbeat_cache_time", raw.toInt())
                    if (onSuccess.data.availableTime > 0) {
                        val expiry = System.currentTimeMillis() + onSuccess.data.availableTime * 1000
                        UserSessionManager.setLastSyncTime(expiry)
                    }
                }

                AppConfig.getModuleBridging()?.setExtraParams(hashMapOf("state" to "1"))
            } else {
                // A returnCode of "0" or an empty one both become "ed2". For example, code "0"
                // with a missing token reports "ed2"; any other code is passed through unchanged.
                val errCode = when {
                    onSuccess.returnCode == "0" -> "ed2"
                    isStringEmpty(onSuccess.returnCode) -> "ed2"
                    else -> onSuccess.returnCode
                }
                AppConfig.getModuleBridging()?.setExtraParams(hashMapOf("state" to "0"))
                presenter.view.onAuthError(errCode)
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            try {
                val code = resolveErrorCode(error, "EA7", "EA9", "500")
                // For this code, the SN backup values saved on success are blanked, provided
                // backup is enabled.
                if (code == "aaa100080") {
                    if (DeviceSerial.isSnBackupEnabled()) {
                        CacheUtils.putValue(AppInitializer.getContext(), Constants.SP_SN_BACKUP, "")
                        DeviceInfo.saveProperty(DeviceInfo.getSnTokenKeyName(), "")
                        DeviceInfo.saveProperty(DeviceInfo.getDeviceIdKeyName(), "")
                        DeviceInfo.saveProperty(DeviceInfo.getSnFlagKeyName(), "")
                    }
                }
                presenter.view.onAuthError(code)
                AppConfig.getModuleBridging()?.setExtraParams(hashMapOf("state" to "0"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
