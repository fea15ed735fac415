/*
 * Runs the app's portal sign-in from launch to a final success or failure, then hands the outcome
 * to registered listeners. initialize prepares device state and calls startUp. startUp checks
 * authorization, restores the cached portal address, starts the account-config load and calls
 * resumeSession, which picks account login, device-key login, portal activation or SN-token
 * activation. The presenter callbacks on this object record portalStatus, errCode and apiPath, and
 * on an EA9 failure retry once according to activationStage. On success they start the device-tag
 * fetch and the heartbeat. Results go out through dispatchResult, which posts to the main thread
 * and then empties the listener list.
 */
package com.module.l.login

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.norvanex.report.RangerInfo
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceInfo
import com.common.utils.device.DeviceSerial
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.module.childlock.helper.AppLockHelper
import com.module.config.AppConfig
import com.module.event.ForceUpdatePwdEvent
import com.module.event.LoginSuccessEvent
import com.module.util.EventTracker
import com.module.util.PrefsManager
import com.module.util.PropertiesManager
import com.player.playback.PlayerTypeStore
import com.portal.key.PortalKeyHolder
import com.rentarex.AppContext
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.ValueHolder
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.ActivePresenter
import com.rentarex.presenter.ConfigRequest
import com.rentarex.presenter.DcsPresenter
import com.rentarex.presenter.HeartBeatPresenter
import com.rentarex.presenter.InitPresenter
import com.rentarex.presenter.LoginPresenter
import com.rentarex.presenter.PreInstallAuthPresenter
import com.rentarex.presenter.SnTokenPresenter
import com.rentarex.result.ActiveResult
import com.rentarex.result.LoginResult
import com.rentarex.result.GetSlbInfoBeanResultData
import com.rentarex.callback.SlbInfoCallback
import com.rentarex.rx.isStringNotEmpty
import com.rentarex.contract.ActiveView
import com.rentarex.contract.DcsView
import com.rentarex.view.HeartBeatView
import com.rentarex.view.InitView
import com.rentarex.view.LoginView
import com.rentarex.view.PreInstallAuthView
import com.rentarex.view.SnTokenView
import com.pribera.check.AuthChecker
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import io.reactivex.Observable
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * A process-wide singleton that acts as the view for each presenter it creates, so every presenter
 * answer comes back as one of the override methods below and changes the same shared fields.
 */
object PortalManager :
    ActiveView,
    DcsView,
    LoginView,
    SnTokenView,
    InitView,
    HeartBeatView,
    SlbInfoCallback {

    /**
     * EA9 retry phase: 0 until onDcsReady, 1 once the account config is ready and one retry is
     * still allowed, and 2 after that retry has been spent or after the config load reported an
     * error.
     */
    private var activationStage = 0
    /**
     * Set to 0 by startUp, 1 after a successful activation or login, and 2 after a failure;
     * onDcsReady and showError only act when it is 2.
     */
    private var portalStatus = 0

    /**
     * Together with passwordPending, holds a password the login answer marked for change;
     * addListener posts ForceUpdatePwdEvent with it instead of replaying a success.
     */
    private var password = ""

    /**
     * Listener callbacks are posted here so they run on the main thread, whatever thread the
     * presenter answered on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var loginResult: LoginResult? = null

    private val TAG = PortalManager::class.java.simpleName

    private var activeResult: ActiveResult? = null
    /**
     * Failure code handed to listeners. Only initialize clears it, and showError keeps a code that
     * is already set instead of overwriting it.
     */
    private var errCode = ""
    /**
     * Request path of the last failed call, or "apk" for a failed local check; set to "" after a
     * success.
     */
    private var apiPath = ""

    // 登录状态：0-未登录，1-已登录，2-登录失败
    private var loginState = 0

    private var passwordPending = false

    /**
     * One-shot subscribers: invokeListeners calls each of them and then clears the list.
     */
    private val listeners: MutableList<LoginListener> = ArrayList()

    /**
     * Only one heart-beat listener is kept; setting another replaces it.
     */
    private var heartBeatFailListener: HeartBeatView? = null
    private val accountService: DcsPresenter by lazy { DcsPresenter(this) }
    private val portalService: ActivePresenter by lazy { ActivePresenter(this) }
    // Its error shares DcsView's name (showError), so the pre-install answers come through here.
    private val deviceService: PreInstallAuthPresenter by lazy {
        PreInstallAuthPresenter(object : PreInstallAuthView {
            override fun showSuccess() = onInitComplete()
            override fun showError(code: String) = onPreInstallAuthError(code)
        })
    }
    private val keepAliveService: ConfigRequest by lazy { ConfigRequest(this) }
    private val loginService: LoginPresenter by lazy { LoginPresenter(this) }
    private val activeService: SnTokenPresenter by lazy { SnTokenPresenter(this) }
    private val heartBeatService: HeartBeatPresenter by lazy { HeartBeatPresenter(this) }

    /**
     * The two halves of the system certificate that resumeSession splits; submitSnToken does
     * nothing until both are non-empty.
     */
    private var snPrefix = ""
    private var snSuffix = ""

    /**
     * Replaced by the application context in initialize.
     */
    private var appContext: Context = AppContext.get()

    /**
     * Account config loaded. Moves to stage 1, copies two certificate fields into the session on
     * one device model when the product needs sign data, and pushes the cached portal address to
     * the external provider. If startUp already recorded an EA9 failure, it replays the session
     * once at stage 2.
     */
    override fun onDcsReady() {
        activationStage = 1
        if (Build.MODEL == "UniTV U20" && ProductRegistry.instance.productAdapter.needsSignData()) {
            UserSessionManager.instance.setAreaCode(DeviceInfo.instance.readUCert("metadata"))
            UserSessionManager.instance.setAreaFlag(DeviceInfo.instance.readUCert("signdata"))
        }
        restorePortalUrl()
        if (portalStatus == 2 && errCode == "EA9") {
            registerDeviceTagFallback()
            activationStage = 2
            resumeSession()
        }
    }

    /**
     * Account-config load failed. Stage 2 means any later EA9 fails at once without a retry.
     * Listeners are notified here only if a failure is already recorded; otherwise nothing is
     * dispatched.
     */
    override fun showError(errCode: String) {
        activationStage = 2
        if (portalStatus == 2) {
            if (TextUtils.isEmpty(this.errCode)) {
                this.errCode = errCode
            }
            dispatchResult(success = false)
        }
    }

    /**
     * Re-applies the cached portal address to CdnAuthHelper before an EA9 retry; if the cache is
     * empty, the current address is left as it is.
     */
    private fun registerDeviceTagFallback() {
        val url =
            CacheUtils.instance.getValue(AppContext.get(), "key_portal_url", "")
        if (TextUtils.isEmpty(url)) return
        CdnAuthHelper.instance.setConfiguredAddrs(url)
    }

    /**
     * Only products that need address insertion take part, and only when a cached portal address
     * exists.
     */
    private fun restorePortalUrl() {
        if (ProductRegistry.instance.productAdapter.needsAddrInsert()) {
            val url =
                CacheUtils.instance.getValue(AppContext.get(), "key_portal_url", "")
            if (TextUtils.isEmpty(url)) return
            // Handed to TaskRunner under the name insertAddr rather than run inline.
            TaskRunner.runTask("insertAddr", { insertDcsAddr(url) }, false)
        }
    }

    override fun onSlbInfoSuccess(data: GetSlbInfoBeanResultData) {
    }

    override fun onSlbInfoFail(code: String) {
    }

    override fun showInitError(errCode: String) {
    }

    fun onSnTokenFailed(errCode: String) {
    }

    fun onPreInstallAuthError(errCode: String) {
    }

    // PortalManager lives as long as the app, so its requests are bound to a lifecycle that never
    // ends (nothing cuts them off).
    override fun <T> bindLifecycle(): LifecycleTransformer<T> = RxLifecycle.bind(Observable.never<Any>())

    override val lifecycle: LifecycleTransformer<*> get() = bindLifecycle<Any>()

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()

    /**
     * Entry point. errCode and loginState are reset first, so a second call starts clean. The
     * launch count is increased before startUp, so the account and portal loads get this launch's
     * value.
     */
    fun initialize(context: Context) {
        errCode = ""
        loginState = 0
        appContext = context.applicationContext

        PortalKeyHolder.setPortalKey(AppUtils.getPortalKey(context))
        incrementLaunchCount()
        startUp(context)

        // 使用设备ID初始化用户信息
        var deviceId = ""
        // With the backup serial the device ID comes from the device property store, otherwise
        // from the app cache; either way it becomes the session's verification token.
        if (DeviceSerial.instance.useBackupSerial()) {
            deviceId = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getDeviceIdKeyName())
        } else {
            deviceId = CacheUtils.instance.getValue(context, DeviceInfo.instance.getDeviceIdKeyName(), "")
        }
        UserSessionManager.instance.setVerificationToken(deviceId)
        PlayerTypeStore.instance.init(context)

        RangerInfo.instance.track(
            UserSessionManager.instance.getVerificationToken(),
            DeviceSerial.instance.getSerial()
        )
        copyCaCertificate(context)

        PropertiesManager.loadPropertiesInfoAsync()
        AppUtils.disableSubtitleService()
    }

    /**
     * On backup-serial devices the serial becomes the session password, which resumeSession later
     * tests to choose between credential login and SN-token activation.
     */
    fun startUp(context: Context) {
        if (DeviceSerial.instance.useBackupSerial()) {
            UserSessionManager.instance.setUserPassword(DeviceSerial.instance.getSerial())
        }

        if (AuthChecker.isAuthorized(context)) {
            val iPTVUrl = CacheUtils.instance.getValue(AppContext.get(), "key_portal_url", "")
            CdnAuthHelper.instance.setConfiguredAddrs(iPTVUrl)
            // An empty address after restoring from cache is recorded as an EA9 failure at stage
            // 0. The account load still runs, and the retry waits for onDcsReady.
            if (TextUtils.isEmpty(CdnAuthHelper.instance.getConfiguredAddrs())) {
                portalStatus = 2
                errCode = "EA9"
                activationStage = 0
                accountService.load(getLaunchCount())
            } else {
                portalStatus = 0
                activationStage = 0
                accountService.load(getLaunchCount())
                if (Build.MODEL == "UniTV U20" && ProductRegistry.instance.productAdapter.needsSignData()) {
                    UserSessionManager.instance.setAreaCode(
                        DeviceInfo.instance.readUCert("metadata")
                    )
                    UserSessionManager.instance.setAreaFlag(
                        DeviceInfo.instance.readUCert("signdata")
                    )
                }
                // Login starts right away here, without waiting for onDcsReady; an EA9 answer that
                // arrives while still at stage 0 is held until onDcsReady replays it.
                resumeSession()
            }
        } else {
            // Unauthorized installs fail at once with EE1, and apiPath "apk" marks a local check
            // rather than a server call.
            errCode = "EE1"
            apiPath = "apk"
            dispatchResult(success = false)
        }
    }

    /**
     * The stored count defaults to -1, so the first launch stores 0. For example 4 becomes 5, and
     * Int.MAX_VALUE wraps to 0 instead of overflowing.
     */
    private fun incrementLaunchCount() {
        val launchCount = PrefsManager.instance.store.get(AppConfig.instance.getLaunchCountKey(), -1)
        PrefsManager.instance.store.put(
            AppConfig.instance.getLaunchCountKey(),
            if (launchCount == Int.MAX_VALUE) 0 else launchCount + 1
        )
    }

    /**
     * Returns -1 if incrementLaunchCount has never stored a value.
     */
    private fun getLaunchCount(): Int {
        return PrefsManager.instance.store.get(AppConfig.instance.getLaunchCountKey(), -1)
    }

    /**
     * Copies the bundled CA file once per app version: if the cached version equals the installed
     * versionCode, it returns early. The version is written back only when copyAsset reports
     * success, so a failed copy is tried again on the next launch.
     */
    private fun copyCaCertificate(context: Context) {
        // 1. 获取缓存中记录的旧版本号
        val localVsCode = CacheUtils.instance.getValue(appContext, "key_copy_ca_version", 0)
        val versionCode = AppUtils.getVersionCode(context)
        if (localVsCode == versionCode) {
            return
        }
        // 2. 否则执行复制文件的逻辑
        val dstPath = context.filesDir.absolutePath + File.separator + "cacert.pem"
        val isCopied = DeviceInfo.instance.copyAsset(context, "cacert.pem", dstPath)
        // Sets the executable bit for the owner only, because the second argument is true.
        File(dstPath).setExecutable(true, true)
        // 3. 复制成功后，将最新版本号写回缓存
        if (isCopied) {
            CacheUtils.instance.putValue(context, "key_copy_ca_version", versionCode)
        }
    }

    /**
     * Success path of the pre-install auth; the saved flag makes resumeSession skip reading the
     * system certificate on later resumes.
     */
    fun onInitComplete() {
        DeviceInfo.instance.saveProperty(DeviceInfo.instance.getPreinstallFlagKeyName(), "1")
    }

    /**
     * SN token obtained: the portal activation and the pre-install auth both start, and the
     * pre-install auth only if resumeSession filled both certificate halves.
     */
    override fun onSnTokenSuccess() {
        EventTracker.setUserId(UserSessionManager.instance.getUserPassword())
        requestPortalLogin()
        submitSnToken()
    }

    override fun onSnTokenError(errCode: String) {
        portalStatus = 2
        apiPath = "/api/portalCore/v3/snToken"
        this.errCode = errCode
        if (errCode == "EA9") {
            // An EA9 error at stage 1 triggers one retry through activation, then moves to stage
            // 2. At stage 0 nothing is dispatched, because onDcsReady replays the retry once
            // the portal is up.
            if (activationStage == 1) {
                registerDeviceTagFallback()
                activationStage = 2
                startActivation()
            } else if (activationStage != 0) {
                dispatchResult(success = false)
            }
        } else {
            dispatchResult(success = false)
        }
    }

    /**
     * The answer comes back through onLoginSuccess, onLoginSuccessWithTip or onLoginFailed.
     */
    fun loginWithAccount(
        accountType: String,
        username: String,
        password: String,
        areaCode: String,
        verificationToken: String
    ) {
        loginService.login(accountType, username, password, "1", areaCode, "", verificationToken)
    }

    /**
     * Order matters: onLoginComplete clears the pending password, so setPasswordState has to run
     * after it to leave passwordPending true with this password.
     */
    override fun onLoginSuccessWithTip(password: String, success: Boolean, data: LoginResult) {
        onLoginComplete(success, data)
        setPasswordState(false, password)
    }

    /**
     * true clears the pending flag; false marks the given password as one that must be changed.
     */
    fun setPasswordState(resultData: Boolean, password: String) {
        passwordPending = !resultData
        this.password = password
    }

    override fun onLoginSuccess(isPasswordLogin: Boolean) = onLoginComplete(isPasswordLogin, null)

    override fun onLoginSuccess(isPasswordLogin: Boolean, result: LoginResult) = onLoginComplete(isPasswordLogin, result)

    /**
     * Shared success path for every login callback. On portal-auth products it empties the five
     * device-key properties, so the resumeSession fallback has nothing to read afterwards. It then
     * records success, starts the device-tag fetch and the heartbeat, notifies listeners and posts
     * LoginSuccessEvent.
     */
    fun onLoginComplete(success: Boolean, data: LoginResult?) {
        setPasswordState(true, "")
        if (ProductRegistry.instance.productAdapter.needsPortalAuth()
            || ProductRegistry.instance.productAdapter.needsDevicePortalAuth()
        ) {
            DeviceInfo.instance.saveProperty(DeviceInfo.instance.getUKeyName(), "")
            DeviceInfo.instance.saveProperty(DeviceInfo.instance.getPKeyName(), "")
            DeviceInfo.instance.saveProperty(DeviceInfo.instance.getVKeyName(), "")
            DeviceInfo.instance.saveProperty(DeviceInfo.instance.getTKeyName(), "")
            DeviceInfo.instance.saveProperty(DeviceInfo.instance.getCKeyName(), "")
        }

        portalStatus = 1
        apiPath = ""
        loginResult = data
        // When the overload without a result was used, data is null and playlistUrl is set to
        // null.
        UserSessionManager.instance.userInfo?.let { it.playlistUrl = data?.data?.playlistUrl }

        registerDeviceTag()
        startHeartBeat()
        dispatchResult(true, null, data)
        EventBus.getDefault()
            .post(
                LoginSuccessEvent(
                    UserSessionManager.instance.getUserId(),
                    DeviceSerial.instance.getSerial()
                )
            )
    }

    /**
     * A null code is stored as "", so listeners never receive null.
     */
    override fun onLoginFailed(success: Boolean, errCode: String?) {
        portalStatus = 2
        apiPath = "/api/portalCore/v5/login"
        loginResult = null
        this.errCode = errCode ?: ""
        // The stage check decides the outcome: stage 1 retries once, stage 0 waits for onDcsReady,
        // and stage 2 fails.
        if (errCode == "EA9") {
            // Same single-retry rule as onSnTokenError, but here the retry path is resumeSession.
            if (activationStage == 1) {
                registerDeviceTagFallback()
                activationStage = 2
                resumeSession()
            } else if (activationStage != 0) {
                dispatchResult(success = false)
            }
        } else {
            dispatchResult(success = false)
        }
    }

    /**
     * Activation request; its answer arrives in onActiveResult or onAuthError.
     */
    fun requestPortalLogin() {
        portalService.load(getLaunchCount())
    }

    /**
     * Activation succeeded. It works like onLoginComplete, but it keeps the ActiveResult, leaves
     * the device-key properties alone, and on products that support restriction sets the
     * restricted flag from the app lock.
     */
    override fun onActiveResult(data: ActiveResult) {
        portalStatus = 1
        apiPath = ""
        activeResult = data

        if (ProductRegistry.instance.productAdapter.supportsRestrict()) {
            UserSessionManager.instance.userInfo?.restrictedStatus =
                if (AppLockHelper.instance.isLocked()) "1" else "0"
        }

        UserSessionManager.instance.userInfo?.let { it.playlistUrl = data.data.playlistUrl }
        registerDeviceTag()
        startHeartBeat()
        dispatchResult(true, data, null)
        EventBus.getDefault()
            .post(
                LoginSuccessEvent(
                    UserSessionManager.instance.getUserId(),
                    DeviceSerial.instance.getSerial()
                )
            )
    }

    /**
     * Same single-retry rule as the other failure callbacks; at stage 1 the retry sends the
     * activation request again.
     */
    override fun onAuthError(errCode: String) {
        portalStatus = 2
        apiPath = "/api/portalCore/v5/active"
        activeResult = null
        this.errCode = errCode
        if (errCode == "EA9") {
            if (activationStage == 1) {
                registerDeviceTagFallback()
                activationStage = 2
                requestPortalLogin()
            } else if (activationStage != 0) {
                dispatchResult(success = false)
            }
        } else {
            dispatchResult(success = false)
        }
    }

    fun startHeartBeat() {
        heartBeatService.startHeartbeat()
    }

    fun setHeartBeatFailListener(heartBeatFailListener: HeartBeatView) {
        this.heartBeatFailListener = heartBeatFailListener
    }

    /**
     * Forwarded on the main thread; dropped if no listener is set when the post runs.
     */
    override fun onHeartBeatError(errCode: String) {
        mainHandler.post { notifyHeartBeatFail(errCode) }
    }

    private fun notifyHeartBeatFail(errCode: String) {
        val cb = heartBeatFailListener ?: return
        cb.onHeartBeatError(errCode)
    }

    /**
     * The saved SN flag stops resumeSession from running InitPresenter on later resumes.
     */
    override fun showInitSuccess() {
        DeviceInfo.instance.saveProperty(DeviceInfo.instance.getSnFlagKeyName(), "1")
    }

    /**
     * loginState changes at once, so addListener can replay a failure, but the listener call is
     * deferred to the main thread. For example, a failure sets loginState to 2, and a listener
     * added later triggers its own success=false dispatch.
     */
    private fun dispatchResult(
        success: Boolean,
        data: ActiveResult? = null,
        tokenData: LoginResult? = null
    ) {
        loginState = if (success) 1 else 2
        mainHandler.post { invokeListeners(success, data, tokenData) }
    }

    /**
     * Reads errCode and apiPath when the post runs, not when dispatchResult was called.
     */
    private fun invokeListeners(
        success: Boolean,
        data: ActiveResult?,
        tokenData: LoginResult?
    ) {
        for (i in listeners.indices) {
            listeners[i].onLoginResult(success, errCode, data, tokenData, apiPath)
        }
        // Cleared after one round, so a listener added later depends on addListener to replay the
        // outcome.
        listeners.clear()
    }

    /**
     * Replays a known outcome to a new listener. The replay goes through dispatchResult, so every
     * listener still in the list is notified too. With userInfo set and a password pending, only
     * ForceUpdatePwdEvent is posted and the listeners stay registered.
     */
    fun addListener(listener: LoginListener?) {
        if (listener == null) return

        // 如果当前 listeners 里没这个对象，就添加进去
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }

        // 如果已经拿到了用户信息，说明已经登录，直接处理结果
        if (UserSessionManager.instance.userInfo != null) {
            if (passwordPending && isStringNotEmpty(password)) {
                EventBus.getDefault().post(
                    ForceUpdatePwdEvent(
                        password
                    )
                )
            } else dispatchResult(
                success = true,
                data = activeResult,
                tokenData = loginResult
            )
        } else if (loginState == 2) {
            // 登录失败，直接返回结果
            dispatchResult(success = false)
        }
    }

    /** A heart-beat failure listener added the way login listeners are. */
    fun addListener(listener: HeartBeatView) = setHeartBeatFailListener(listener)

    /**
     * A listener removed before the result arrives is never called.
     */
    fun removeListener(listener: LoginListener?) {
        if (listener == null) return

        listeners.remove(listener)
    }

    /** Clears the heart-beat failure listener, unless another one has been set since. */
    fun removeListener(listener: HeartBeatView?) {
        if (heartBeatFailListener === listener) heartBeatFailListener = null
    }

    /**
     * errCode and apiPath hold the last recorded failure; after a success, apiPath is "".
     */
    interface LoginListener {
        fun onLoginResult(
            success: Boolean,
            errCode: String,
            data: ActiveResult?,
            tokenData: LoginResult?,
            apiPath: String
        )
    }

    /**
     * Writes the portal address to a content provider in another app. Acquiring and releasing a
     * client first checks that the provider exists; when it does not, the method returns without
     * inserting.
     */
    private fun insertDcsAddr(url: String) {
        val contentUri = Uri.parse("content://com.assistant.voice.provider/dcsAddr")
        val values = ContentValues()
        values.put("addrUrl", url)
        appContext.contentResolver.acquireContentProviderClient(contentUri)?.release()
            ?: return
        appContext.contentResolver.insert(contentUri, values)
    }

    /**
     * Runs initAfterDeviceTag through the shared schedulers; its result is ignored and errors are
     * only printed.
     */
    private fun registerDeviceTag() {
        Observable.just("key_device_tag")
            .map { initAfterDeviceTag(it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ ignoreResult(it) }, { exception -> printError(exception) })
    }

    /**
     * Sets the stored device tag as the AuthSession ticket, then fetches the general config and
     * the merge config for this product.
     */
    private fun initAfterDeviceTag(key: String): String {
        ValueHolder.INSTANCE.setValue(0)

        val ticket = PrefsManager.instance.store.get("key_device_tag", "")
        AuthSession.instance.setTicket(ticket)
        keepAliveService.fetch()
        keepAliveService.fetch(
            "merge",
            ProductRegistry.instance.productAdapter.getProductKey(),
            arrayOf(AppConfig.instance.getMergeKey())
        )
        return key
    }

    private fun ignoreResult(key: String) {
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Pre-install auth; its answer comes back through the anonymous view held by deviceService.
     */
    fun submitSnToken() {
        if (TextUtils.isEmpty(snPrefix) || TextUtils.isEmpty(snSuffix)) return
        deviceService.preInstallAuth(snPrefix, snSuffix, appContext)
    }

    /**
     * SN-token request; its answer goes to onSnTokenSuccess or onSnTokenError.
     */
    fun startActivation() {
        activeService.loadSnToken(appContext)
    }

    /**
     * 恢复会话登录状态，根据用户是否存在进行初始化或静默登录
     *
     */
    fun resumeSession() {
        // Backup-serial devices: whether the session password is empty decides between credential
        // login and SN-token activation.
        if (DeviceSerial.instance.useBackupSerial()) {
            if (ProductRegistry.instance.productAdapter.needsSnToken()) {
                if (DeviceInfo.instance.isSystemApp(appContext)
                    && DeviceInfo.instance.loadProperty(DeviceInfo.instance.getPreinstallFlagKeyName()).isEmpty()
                ) {
                    // Only a system app without the pre-install flag reads the certificate. It is
                    // split at the first brace: "A}B}C" gives snPrefix "A}" and snSuffix "B", and
                    // anything after a second brace is dropped. Since index is not -1, split
                    // returns at least two pieces, so arr[1] exists.
                    val sysCert = DeviceInfo.instance.readSysCert()
                    if (!TextUtils.isEmpty(sysCert)) {
                        try {
                            val index = sysCert.indexOf("}")
                            if (index != -1) {
                                val arr = sysCert.split("}")
                                if (arr.isNotEmpty()) {
                                    snPrefix = arr[0] + "}"
                                    snSuffix = arr[1]
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // Credential order: the stored account name with a password or token first, then the
            // device-key properties on portal-auth products, and finally activation through
            // requestPortalLogin.
            if (!TextUtils.isEmpty(UserSessionManager.instance.getUserPassword())) {
                // 用户已存在且密码存在，尝试静默登录或重新刷新 Token
                var userName = UserSessionManager.instance.getStoredUserName()
                var userPassword = UserSessionManager.instance.getStoredUserPassword()
                var verificationToken = UserSessionManager.instance.getStoredVerificationToken()
                var areaCode = UserSessionManager.instance.getStoredAreaCode()

                EventTracker.setUserId(UserSessionManager.instance.getUserPassword())
                if (isStringNotEmpty(userName)
                    && (isStringNotEmpty(userPassword) || isStringNotEmpty(verificationToken))
                ) {
                    loginWithAccount(
                        UserSessionManager.instance.getAccountTypeCode(),
                        userName,
                        userPassword,
                        areaCode,
                        verificationToken
                    )
                } else {
                    if (ProductRegistry.instance.productAdapter.needsPortalAuth()
                        || ProductRegistry.instance.productAdapter.needsDevicePortalAuth()
                    ) {
                        userName = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getUKeyName())
                        userPassword = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getPKeyName())
                        verificationToken =
                            DeviceInfo.instance.loadProperty(DeviceInfo.instance.getVKeyName())
                        areaCode = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getCKeyName())
                    }
                    if (isStringNotEmpty(userName)
                        && (isStringNotEmpty(userPassword) || isStringNotEmpty(verificationToken))
                    ) {
                        // On portal-auth products the account type also comes from the device
                        // properties, next to the other device-key credentials.
                        var accountType = UserSessionManager.instance.getAccountTypeCode()
                        if (ProductRegistry.instance.productAdapter.needsPortalAuth()
                            || ProductRegistry.instance.productAdapter.needsDevicePortalAuth()
                        ) {
                            accountType = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getTKeyName())
                        }
                        loginWithAccount(
                            accountType,
                            userName,
                            userPassword,
                            areaCode,
                            verificationToken
                        )
                    } else {
                        requestPortalLogin()
                    }
                }
                // Runs whether or not a login was started: InitPresenter runs until
                // showInitSuccess saves the SN flag, and then the pre-install auth runs if both
                // certificate halves are set.
                if (DeviceInfo.instance.loadProperty(DeviceInfo.instance.getSnFlagKeyName())
                        .isEmpty()
                ) {
                    InitPresenter(this).initialize(appContext)
                }
                submitSnToken()
            } else {
                // No session password yet: activation by SN token, whose success later starts the
                // portal activation.
                startActivation()
            }
        } else {
            // Other devices use the serial as the tracking user id and must pass
            // isPortalSupported; otherwise they fail with EA16 and apiPath "apk".
            val mediaKey = DeviceSerial.instance.getSerial()
            EventTracker.setUserId(mediaKey)

            if (ProductRegistry.instance.productAdapter.isPortalSupported(mediaKey)) {
                // 从本地缓存读取完整的登录凭证
                var userInfo = UserSessionManager.instance.getStoredUserName()
                var password = UserSessionManager.instance.getStoredUserPassword()
                var token = UserSessionManager.instance.getStoredVerificationToken()
                var areaCode = UserSessionManager.instance.getStoredAreaCode()

                // 决策逻辑：按优先级尝试登录
                if (isStringNotEmpty(userInfo) && (isStringNotEmpty(password) || isStringNotEmpty(token))) {
                    // 优先级1：使用保存的用户名 + (密码 或 Token) 登录
                    loginWithAccount(
                        UserSessionManager.instance.getAccountTypeCode(),
                        userInfo,
                        password,
                        areaCode,
                        token
                    )
                } else {
                    // 优先级2：如果产品需要，尝试使用设备密钥登录
                    if (ProductRegistry.instance.productAdapter.needsPortalAuth()
                        || ProductRegistry.instance.productAdapter.needsDevicePortalAuth()
                    ) {
                        userInfo = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getUKeyName())
                        password = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getPKeyName())
                        token = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getVKeyName())
                        areaCode = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getCKeyName())
                    }

                    if (isStringNotEmpty(userInfo) && (isStringNotEmpty(password) || isStringNotEmpty(token))) {
                        // 设备密钥登录
                        var accountType = UserSessionManager.instance.getAccountTypeCode()
                        if (ProductRegistry.instance.productAdapter.needsPortalAuth()
                            || ProductRegistry.instance.productAdapter.needsDevicePortalAuth()
                        ) {
                            accountType = DeviceInfo.instance.loadProperty(DeviceInfo.instance.getTKeyName())
                        }
                        loginWithAccount(accountType, userInfo, password, areaCode, token)
                    } else {
                        // 优先级3：前面路径都无法登录，触发门户登录
                        requestPortalLogin()
                    }
                }
            } else {
                errCode = "EA16"
                apiPath = "apk"
                dispatchResult(success = false)
            }
        }
    }

}
