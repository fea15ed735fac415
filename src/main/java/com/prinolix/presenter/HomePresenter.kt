/*
 * Drives the home screen's startup: listens for portal login and heartbeat results, turns them
 * into a stored authorization record, and loads the column tree, from an encrypted cache or from
 * the network. onStart registers the time-tick receiver, EventBus, optional voice and USB monitors
 * and two PortalManager listeners; onStop3 removes them again. A successful login requests the
 * 10001 column tree, then builds a GetAuthInfoResult from the activation or login payload. That
 * result is checked for a valid entitlement and passed to showAuthInfo, which updates
 * UserSessionManager and the view and posts a refresh event. Failures go through showErrorCode,
 * which also posts that refresh event.
 */
package com.prinolix.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.task.TimeClock
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.log.LogUtil
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.download.util.UsbMonitor
import com.module.codeprop.AppConfig
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.event.ShowErrorMsgEvent
import com.module.receiver.TimeTickReceiver
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.module.util.EncryptedFileStore
import com.module.util.PrefsManager
import com.module.util.TabIconCache
import com.module.util.ToastUtils
import com.module.util.VoiceAssistManager
import com.module.l.download.NetSpeedMonitor
import com.module.l.login.PortalManager
import com.rentarex.AppInitializer
import com.rentarex.auth.AuthSession
import com.rentarex.callback.AuthCallback
import com.rentarex.callback.DataCallback
import com.rentarex.callback.DeviceTagCallback
import com.rentarex.callback.ErrorCallback
import com.rentarex.callback.SlbInfoCallback
import com.rentarex.cdn.ColumnCacheStore
import com.rentarex.cdn.RequestState
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.AuthInfoPresenter
import com.rentarex.presenter.ConfigRequest
import com.rentarex.presenter.FreePresenter
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.result.ActiveResult
import com.rentarex.result.FreeDataBean
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.GetAuthInfoResultData
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.GetSlbInfoBeanResultData
import com.rentarex.result.LoginResult
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.prinolix.d.a.a.AuthContract
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class HomePresenter(val activity: BaseActivity, val view: AuthContract.View2) : SlbInfoCallback, AuthCallback, ErrorCallback, DataCallback, AuthContract.Presenter {
    private val tag = javaClass.simpleName
    private val configRequest by lazy { ConfigRequest(this) }
    private val authInfoRequest by lazy { FreePresenter(this) }
    /**
     * Computed once on first use as "1" or "0" and passed with every network column request.
     */
    private val columnFlag by lazy { if (ProductRegistry.instance.productAdapter.columnFlagEnabled()) "1" else "0" }
    private var activeRequest: AuthInfoPresenter? = null
    private var columnRequest: GetColumnContentsPresenter? = null
    private var timeTickReceiver: TimeTickReceiver? = null
    private val loginListener = ActiveLoginCallback(this)
    private val heartBeatListener = DeviceTagErrorHandler(this)

    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // Rx streams composed with this transformer stop when the activity is destroyed.
        return activity.bindUntilEvent(ActivityEvent.DESTROY)
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()

    override fun onStart() {
        // All registrations run as one named task; onStop3 undoes each of them.
        TaskRunner.execute("home launch", {
            NetSpeedMonitor.startMonitoring()
            registerTimeTickReceiver()
            registerEventBus()

            if (ProductRegistry.instance.productAdapter.supportsVoiceAssist()) {
                VoiceAssistManager.register(activity.application)
            }

            ToastUtils.cacheCodecNames()

            // USB监听
            if (ProductRegistry.instance.productAdapter.supportsUsbMonitor()) {
                UsbMonitor.instance.register(activity)
            }
            // The pair is removed again in onStop3, so the global manager keeps no destroyed home.
            PortalManager.addListener(loginListener)
            PortalManager.addListener(heartBeatListener)
        }, false)
    }

    /**
     * Kept as a field and passed to PortalManager by reference, so the same instance can be
     * removed in onStop3.
     */
    class ActiveLoginCallback(private val presenter: HomePresenter) : PortalManager.LoginListener {
        override fun onLoginResult(
            success: Boolean, errorCode: String,
            activeResult: ActiveResult?, loginResult: LoginResult?, uri: String
        ) {
            // Results that arrive after the activity starts finishing are dropped, so a closing
            // screen is not updated.
            if (presenter.activity.isFinishing) return
            if (success) {
                // 登录成功：开始加载栏目内容，如果激活成功则加载授权结果。
                presenter.requestColumns(null, null, 10001)
                // The activation payload wins over the login payload; if neither is present, the
                // auth info is fetched separately through AuthInfoPresenter.
                if (activeResult != null) {
                    presenter.handleActiveResult(activeResult)
                } else if (loginResult != null) {
                    presenter.handleLoginResult(loginResult)
                } else {
                    presenter.fetchActiveInfo()
                }
            } else if (errorCode.isStringNotEmpty()) {
                // A failure with an empty code is ignored; a failure with a code is both stored
                // and shown.
                ColumnCacheStore.instance.saveError(errorCode)
                EventBus.getDefault().post(ShowErrorMsgEvent(errorCode, uri))
            }
        }
    }

    class DeviceTagErrorHandler(private val presenter: HomePresenter) : DeviceTagCallback {
        override fun onHeartBeatError(errCode: String) {
            presenter.view.showMessage(errCode)
        }
    }

    private fun registerTimeTickReceiver() {
        // A new receiver is created on each registration and kept so unregisterTimeTickReceiver
        // can release that exact instance.
        timeTickReceiver = TimeTickReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
        }
        activity.registerReceiver(timeTickReceiver, filter)
    }

    private fun registerEventBus() {
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) return
        EventBus.getDefault().register(this)
    }

    override fun onStop3() {
        unregisterTimeTickReceiver()
        PortalManager.removeListener(loginListener)
        PortalManager.removeListener(heartBeatListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        VoiceAssistManager.unregister(activity.application)
        if (ProductRegistry.instance.productAdapter.supportsUsbMonitor()) {
            UsbMonitor.instance.unregister(activity)
        }
    }

    private fun unregisterTimeTickReceiver() {
        // Clearing the field after unregistering makes a second call a no-op instead of
        // unregistering twice.
        timeTickReceiver?.let {
            activity.unregisterReceiver(it)
            timeTickReceiver = null
        }
    }

    @SuppressLint("CheckResult")
    fun loadDeviceTag() {
        // The emitted key is only a trigger; all work happens in map, and the value reaching
        // subscribe is ignored, while errors are only printed.
        Observable.just("key_device_tag")
            .map {
                RequestState.instance.setValue(0)
                // Copies the stored device tag into the session ticket, or an empty string when
                // none was saved, before the config request is sent.
                AuthSession.instance.ticket = PrefsManager.instance.prefs().getString("key_device_tag", "")
                // The request object is reset before each "merge" request for the product code and
                // the recommend column code.
                configRequest.reset()
                configRequest.request("merge", ProductRegistry.instance.productAdapter.productCode(), arrayOf(AppConfig.recommendColumnCode()))
                it
            }.compose(RxSchedulers.ioToMain())
            .subscribe({
            }, {
                it.printStackTrace()
            })
    }

    fun refreshAuthInfo() {
        authInfoRequest.loadFreeData()
    }

    fun fetchActiveInfo() {
        // A new AuthInfoPresenter is created on every call; the field keeps only the latest one.
        activeRequest = AuthInfoPresenter(this)
        activeRequest?.loadAuthInfo("1")
    }

    private fun handleActiveResult(activeResult: ActiveResult) {
        // The product adapter may rewrite showFlag on the incoming payload itself before it is
        // copied into the record.
        activeResult.data.showFlag = ProductRegistry.instance.productAdapter.adjustShowFlag(activeResult.data.showFlag)
        // The two leading empty strings mean this record has no returnCode "0", so showAuthInfo's
        // own entitlement check does not run for it; the checks below stand in for it.
        val authInfoResult = GetAuthInfoResult(
            "",
            "",
            GetAuthInfoResultData(
                activeResult.data.authInfoList,
                activeResult.data.bindMail,
                activeResult.data.bindMobile,
                activeResult.data.hasPay,
                activeResult.data.restrictedStatus,
                activeResult.data.childLockPwd,
                activeResult.data.hasPwd,
                activeResult.data.nowTime,
                activeResult.data.tips,
                activeResult.data.type,
                activeResult.data.remainingDays,
                activeResult.data.qrcodeMessage,
                activeResult.data.qrcodeDisplay,
                activeResult.data.payCoreAddress,
                activeResult.data.userType,
                activeResult.data.userIdentity,
                activeResult.data.getFreeAuthFlag,
                activeResult.data.getFreeAuthDays,
                activeResult.data.hasFreeAuth,
                activeResult.data.showFlag,
                activeResult.data.showType,
                activeResult.data.renewFlag,
                activeResult.data.playlistUrl,
                activeResult.data.areaFlag,
            )
        )
        // 记录授权信息
        AuthSession.instance.authInfo = authInfoResult
        // The device id in the session is overwritten only when the payload has a non-empty
        // payCoreAddress.
        if (activeResult.data.payCoreAddress.isStringNotEmpty()) {
            AuthSession.instance.deviceId = activeResult.data.payCoreAddress ?: ""
        }
        // When tips are present the record is shown at once, without the expiry check.
        if (!activeResult.data.tips.isStringEmpty()) {
            showAuthInfo(authInfoResult)
        } else {
            if (activeResult.data.authInfoList.isListEmpty()) {
                showErrorCode("aaa100048")
                return
            }

            // 取第一个无业务类型条目的失效时间。
            var actualIov: String? = null
            // Takes the invalidTime of the first entry whose serviceType is null; later entries
            // without a serviceType are ignored.
            for (i in 0 until activeResult.data.authInfoList!!.size) {
                if (activeResult.data.authInfoList!![i].serviceType == null) {
                    actualIov = activeResult.data.authInfoList!![i].invalidTime
                    break
                }
            }
            if (actualIov == null) {
                showErrorCode("aaa100048")
                return
            } else if (actualIov!! < activeResult.data.nowTime!!) {
                showErrorCode("portal100042")
                return
            }
            // 显示授权信息。
            showAuthInfo(authInfoResult)
        }
    }

    private fun handleLoginResult(loginResult: LoginResult) {
        // Same flow as handleActiveResult, applied to the login payload.
        loginResult.data.showFlag = ProductRegistry.instance.productAdapter.adjustShowFlag(loginResult.data.showFlag)
        val authInfoResult = GetAuthInfoResult(
            "",
            "",
            GetAuthInfoResultData(
                loginResult.data.authInfoList,
                loginResult.data.bindMail,
                loginResult.data.bindMobile,
                loginResult.data.hasPay,
                loginResult.data.restrictedStatus,
                loginResult.data.childLockPwd,
                loginResult.data.hasPwd,
                loginResult.data.nowTime,
                loginResult.data.tips,
                loginResult.data.type,
                loginResult.data.remainingDays,
                loginResult.data.qrcodeMessage,
                loginResult.data.qrcodeDisplay,
                loginResult.data.payCoreAddress,
                loginResult.data.userType,
                loginResult.data.userIdentity,
                loginResult.data.getFreeAuthFlag,
                loginResult.data.getFreeAuthDays,
                loginResult.data.hasFreeAuth,
                loginResult.data.showFlag,
                loginResult.data.showType,
                loginResult.data.renewFlag,
                loginResult.data.playlistUrl,
                loginResult.data.areaFlag,
            )
        )
        AuthSession.instance.authInfo = authInfoResult
        if (loginResult.data.payCoreAddress.isStringNotEmpty()) {
            AuthSession.instance.deviceId = loginResult.data.payCoreAddress ?: ""
        }
        if (!loginResult.data.tips.isStringEmpty()) {
            showAuthInfo(authInfoResult)
        } else {
            if (loginResult.data.authInfoList.isListEmpty()) {
                showErrorCode("aaa100048")
                return
            }

            // 取第一个无业务类型条目的失效时间。
            var actualIov: String? = null
            for (i in 0 until loginResult.data.authInfoList!!.size) {
                if (loginResult.data.authInfoList!![i].serviceType == null) {
                    actualIov = loginResult.data.authInfoList!![i].invalidTime
                    break
                }
            }
            // Unlike the activation path, a matching entry with an empty invalidTime also yields
            // aaa100048, not only a missing entry.
            if (actualIov.isStringEmpty()) {
                showErrorCode("aaa100048")
                return
            } else if (actualIov!! < loginResult.data.nowTime!!) {
                showErrorCode("portal100042")
                return
            }
            // 显示授权信息。
            showAuthInfo(authInfoResult)
        }
    }

    // 栏目内容
    @SuppressLint("CheckResult")
    fun requestColumns(prodId: Int?, column: String?, _tab: Int) {
        // Written on the background side of the stream and read in subscribe, which only runs
        // after the emitter has fired, so the parsed cache is visible there.
        var data: GetColumnContentsResult? = null
        Observable.create<Boolean> { observableEmitter ->
            val s = EncryptedFileStore.read("column_data_$_tab")
            // Unreadable or unparsable cache content leaves data null, which leads to a network
            // request.
            if (s != null) {
                data = try {
                    GsonProvider.gson().fromJson(s, GetColumnContentsResult::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (data != null) {
                val cacheTime = CacheUtils.instance.getValue(AppInitializer.context(), "service_time_column_$_tab", 0L)
                val serveTime = CacheUtils.instance.getValue(AppInitializer.context(), "dcs_realtime", 0L)
                val setCacheTime = CacheUtils.instance.getValue(AppInitializer.context(), "column_cache_time", 0)
                // Local time is TimeClock's current time plus elapsed realtime minus the stored
                // "dcs_realtime" value, all in milliseconds.
                val localTime = TimeClock.instance.currentTime() + SystemClock.elapsedRealtime() - serveTime
                LogUtil.info(tag, "getColumns: _${_tab}, nowTime: $localTime, dataCacheTime: $cacheTime, cacheTime: $setCacheTime, needRequest: ${localTime > (setCacheTime * 60000 + cacheTime)}")
                // 本地缓存未过期时直接使用缓存数据
                if (cacheTime == 0L || setCacheTime == 0 || localTime >= cacheTime + setCacheTime * 60 * 1000L) {
                    observableEmitter.onNext(false)
                } else {
                    observableEmitter.onNext(true)
                }
            } else {
                observableEmitter.onNext(false)
            }
        }.compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it) {
                    onColumnContentsResult(data!!, _tab)
                } else {
                    // Requests page 1 with size 1000 and the product's column flag; the result
                    // arrives through onColumnContentsResult.
                    columnRequest = GetColumnContentsPresenter(this).apply {
                        loadColumnContents(prodId, column, 1, 1000, null, _tab, columnFlag)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun onFreeData(freeDataBean: FreeDataBean?) {
        // Any free-data answer, including a null bean, posts the same login-success event.
        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
    }

    override fun showAuthInfo(result: GetAuthInfoResult) {
        // Only results with returnCode "0" need a first auth entry with a non-empty invalidTime.
        // The records built by the handlers above skip this check.
        if (result.returnCode == "0") {
            if (result.data!!.authInfoList.isListEmpty()) {
                showErrorCode("aaa100048")
                return
            }
            if (result.data!!.authInfoList!![0].invalidTime.isStringEmpty()) {
                showErrorCode("aaa100048")
                return
            }
        }
        if (!result.data?.tips.isNullOrEmpty()) {
            // Type "0" selects the bottom-right tip style; any other type, including null, selects
            // the bullet box. Missing remainingDays becomes 0.
            showTips(result.data!!.tips!!, if ("0" == result.data?.type) "BottomRight" else "BulletBox", result.data?.remainingDays ?: 0)
        }
        // A missing hasPay is stored as "0", so the session never keeps the previous value.
        if (result.data?.hasPay != null) {
            UserSessionManager.userInfo?.hasPay = result.data?.hasPay
        } else {
            UserSessionManager.userInfo?.hasPay = "0"
        }
        var refresh = false
        // The event is marked as a refresh only when a non-empty identity differs from the stored
        // one; an empty identity leaves the stored one unchanged.
        if (result.data?.userIdentity.isStringNotEmpty()) {
            if (result.data?.userIdentity != UserSessionManager.userInfo?.userIdentity) {
                UserSessionManager.userInfo?.userIdentity = result.data?.userIdentity!!
                refresh = true
            }
        }
        view.showAuthInfo(result)

        val areaFlag = result.data?.areaFlag ?: ""
        // A missing area flag is stored as an empty string.
        UserSessionManager.setStoredAreaFlag(areaFlag)

        refreshUserInfo()
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent(refresh))
    }

    /**
     * Empty hook called by showAuthInfo with the tip text, style name and remaining days.
     */
    open fun showTips(tips: String, type: String, days: Int) {
    }

    override fun onSlbInfoSuccess(data: GetSlbInfoBeanResultData) {

    }

    /**
     * Both error callbacks lead to the same handling.
     */
    override fun showError(code: String) = showErrorCode(code)

    override fun showErrorCode(retCode: String) {
        // The user info and the refresh event are updated even when the code is empty; only the
        // view message is skipped.
        refreshUserInfo()
        if (!TextUtils.isEmpty(retCode)) {
            view.showError(retCode)
        }
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
    }

    fun onAuthFailed(errCode: String, retry: Int, contact: Boolean) {
    }

    fun onVerifyFailed(errCode: String) {
    }

    fun onLoginFailed(errCode: String) {
    }

    override fun onColumnContentsError(code: String, columnId: Int, empty: Boolean) {
    }

    override fun onColumnContentsResult(result: GetColumnContentsResult, _tab: Int) {
        // 仅处理 10001 栏目的子栏目
        if (_tab != 10001) return
        // A null data or child list skips the loop, but the icons are still loaded and the cache
        // is still marked ready.
        result.data?.childColumnList?.forEach {
            // A child whose code matches several branches is handled only by the first one; codes
            // that match none are skipped.
            when (it.code) {
                AppConfig.recommendColumnCode() -> {}
                AppConfig.movieColumnCode(), AppConfig.seriesColumnCode(), AppConfig.kidsColumnCode() -> {
                    TabIconCache.cachePosters(it)
                }
                AppConfig.featuredTabCode(), AppConfig.movieTabCode(), AppConfig.seriesTabCode(), AppConfig.kidsTabCode() -> {
                    // Tab columns also record their code-to-id mapping before their posters are
                    // cached.
                    RecommendCache.instance.putColumnId(it.code, it.id)
                    TabIconCache.cachePosters(it)
                }
                AppConfig.specialColumnCode() -> {
                    // The special column is stored under the fixed key "Special_root", not under
                    // its own code.
                    RecommendCache.instance.putColumn("Special_root", it)
                }
                AppConfig.topicColumnCode() -> {
                    RecommendCache.instance.putColumn(AppConfig.topicColumnCode(), it)
                }
                AppConfig.mineColumnCode() -> {}
                AppConfig.extraColumnCode() -> {
                    TabIconCache.cachePosters(it)
                }
            }
        }
        // Runs after every child has been cached, so the tab icons and the ready mark reflect the
        // whole tree.
        TabIconCache.loadTabIcons()
        RecommendCache.instance.markReady()
    }

    open fun refreshUserInfo() {
        val areaFlag = UserSessionManager.getCurrentAreaFlag()
        // The current area flag is shown as a toast only on products that enable it.
        if (ProductRegistry.instance.productAdapter.showsAreaFlag()){
            view.showToast(areaFlag)
        }
    }
}
