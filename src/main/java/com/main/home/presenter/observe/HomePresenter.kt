/*
 * Drives the home screen's startup and account flow. It starts background services, copies a local
 * database to or from external storage, checks for app and patch updates, and reacts to portal
 * login results. Login and activation results are turned into one auth-info shape, checked for
 * expiry, written into UserSession and shown through the view. Column and recommendation data come
 * from an encrypted file cache while a stored server timestamp plus a cache lifetime still lies
 * ahead; otherwise they are requested, and the replies land in RecommendCache and
 * LiveColumnHolder. onDestroy removes the receiver, listeners and EventBus registration that
 * onStart set up.
 */
package com.main.home.presenter.observe

import android.app.Dialog
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils

import com.selrovex.AdPositions
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.norvanex.stat.StatManager
import com.norvanex.util.ServerClock
import com.common.utils.config.AppConfig
import com.common.utils.log.LogUtils
import com.common.utils.sp.SpUtils
import com.common.utils.device.AppUtils
import com.common.utils.device.DateUtils
import com.common.utils.tools.SpKeys
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.util.StartupTrace
import com.core.util.TaskExecutor
import com.download.util.DownloadServiceHelper
import com.live.data.LiveColumnHolder
import com.login.util.LoginStateHelper
import com.main.R
import com.main.mvp.contract.MainContract
import com.main.patch.PatchDownloader
import com.brivotra.util.FileCopyHelper
import com.mobile.autoupdate.AutoUpdater
import com.mobile.bean.DownloadConfig
import com.mobile.bean.UpdateBean
import com.main.b.b.observe.UpdateCallback
import com.mobile.core.UpdateSdk
import com.mobile.upgrade.ForceUpdateDialog
import com.mobile.dialog.UpdateDialog
import com.mobile.util.ApkPathUtils
import com.module.app.AppStartup
import com.module.ui.BaseActivity
import com.module.recommend.cache.RecommendCache
import com.common.utils.config.ProductRegistry
import com.module.constant.ColumnCodes
import com.module.db.UmengPush
import com.module.db.UmengPushDao
import com.module.event.ChangeUserAccountSuccessEvent
import com.module.event.ClosePersonalEvent
import com.module.event.FreeColumnGetDataEvent
import com.module.event.LoginSuccessEvent
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.LogoutEvent
import com.module.event.MsgUnReadSizeUpdateEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.event.RequestLiveColumnSuccessEvent
import com.module.event.ShowErrorMsgEvent
import com.module.event.UpdateLiveNoticeEvent
import com.module.receiver.TimeTickReceiver
import com.module.util.DownloadListener
import com.module.util.EncryptedFileStore
import com.module.util.EventTracker
import com.module.util.PrefsManager
import com.module.util.TabIconCache
import com.module.util.TextFormatUtils
import com.module.util.ToastUtils
import com.module.util.VoiceAssistManager
import com.module.l.download.NetSpeedMonitor
import com.module.l.login.PortalManager
import com.push.PushInitializer
import com.rentarex.RequestApp
import com.rentarex.api.ActiveRequest
import com.rentarex.api.AuthInfoRequest
import com.rentarex.api.BindInfoRequest
import com.rentarex.api.ColumnContentsRequest
import com.rentarex.api.FreeDataRequest
import com.rentarex.api.MergeRequest
import com.rentarex.api.RecommendsRequest
import com.rentarex.callback.ActiveCallback
import com.rentarex.callback.AuthInfoCallback
import com.rentarex.callback.ColumnContentsCallback
import com.rentarex.callback.FreeDataCallback
import com.rentarex.view.HeartBeatView
import com.rentarex.callback.RecommendsCallback
import com.rentarex.callback.ResultCallback
import com.rentarex.callback.SlbInfoCallback
import com.rentarex.data.AuthDataHolder
import com.rentarex.result.ActiveResult
import com.rentarex.result.AssetList
import com.rentarex.result.AuthInfoList
import com.rentarex.result.ChildColumn
import com.rentarex.result.FreeDataBean
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.GetAuthInfoResultData
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.GetRecommendsResult
import com.rentarex.result.GetRecommendsResultData
import com.rentarex.result.GetSlbInfoBeanResultData
import com.rentarex.result.GiftDaysData
import com.rentarex.result.LoginResult
import com.rentarex.session.ErrorHandler
import com.rentarex.session.RetryCounter
import com.rentarex.cdn.UserSession
import com.rentarex.util.EmptyUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Presenter for the main contract and callback target for every request it creates. Each request
 * object is given this instance, so its results come back through the on...Success and on...Fail
 * overrides below. It also subscribes to EventBus events, some of which it posts itself: posting
 * LoginSuccessEvent, for example, ends up in updateNoticeService.
 */
class HomePresenter(
    private val activity: BaseActivity, private val view: MainContract.View
):
    MainContract.Presenter, ResultCallback, ActiveCallback,
    AuthInfoCallback, ColumnContentsCallback, RecommendsCallback, FreeDataCallback,
    SlbInfoCallback {
    /**
     * Each request field holds only the most recent request object. Every new call replaces it
     * with a fresh instance, so earlier requests are no longer referenced here.
     */
    private var authRequest: ActiveRequest? = null
    private var tag2: AuthInfoRequest? = null
    private var userRequest: BindInfoRequest? = null
    private var columnRequest: RecommendsRequest? = null
    private var childColumnRequest: ColumnContentsRequest? = null
    /**
     * Last dialog shown by showUpdateDialog, kept so dismissUpdateDialog can close it. It is set
     * back to null only after an actual dismiss.
     */
    private var updateDialog: Dialog? = null
    /**
     * Set in registerTimeTick and cleared in unregisterTimeTick. Null means no receiver is
     * registered, which keeps a second teardown from unregistering again.
     */
    private var timeTickReceiver: TimeTickReceiver? = null
    /** The two listeners onStartInternal adds to PortalManager; onDestroy removes them. */
    private var loginListener: PortalManager.LoginListener? = null
    private var heartBeatListener: HeartBeatView? = null
    private val handler: Handler = Handler()
    private var assetList: java.util.ArrayList<AssetList> = java.util.ArrayList()

    /**
     * The callbacks from here through onGiftDaysFail are empty. A failed column, recommendation,
     * free-data, SLB or gift-days request produces no message or retry from this presenter.
     */
    override fun onSlbInfoSuccess(data: GetSlbInfoBeanResultData) {
    }

    override fun onGiftDaysSuccess(giftDaysData: GiftDaysData) {
    }

    override fun onColumnContentsFail(errCode: String, type: Int, flag: Boolean) {
    }

    override fun onRecommendsFail(errCode: String) {
    }

    override fun onFreeDataFail(errCode: String) {
    }

    override fun onSlbInfoFail(errorCode: String) {
    }

    override fun onGiftDaysFail(errCode: String) {
    }

    fun getActivity(): BaseActivity {return activity}

    fun getView(): MainContract.View {return view}

    /**
     * Streams composed with this transformer stop when the activity reaches DESTROY, which ties
     * them to the activity's lifetime rather than the presenter's.
     */
    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return activity.bindUntilEvent<T>(ActivityEvent.DESTROY)
    }

    override fun onStart() {
        // The whole startup sequence runs through TaskExecutor under the task name "home launch"
        // instead of inline in the caller.
        TaskExecutor.execute("home launch", { onStartInternal() }, false)
    }

    /**
     * Starts network-speed monitoring, the time-tick receiver and EventBus, then runs the update
     * checks and optional services and syncs the database files. It attaches the login and
     * heartbeat listeners last; their callbacks drive the rest of the flow through onLoginDone.
     */
    private fun onStartInternal() {
        NetSpeedMonitor.startMonitoring()
        this.registerTimeTick()
        this.registerEventBus()
        this.checkUpdate()
        if (AppConfig.getInstance().isBackgroundServiceEnabled()) {
            VoiceAssistManager.register(activity.getApplication())
        }
        ToastUtils.cacheCodecNames()
        if (AppConfig.getInstance().isDownloadEnabled()) {
            DownloadServiceHelper.start(this.activity)
        }
        // Each database file has an external path under the external storage root and a local path
        // in the app's database folder. The three pairs cover the main file and its -shm and -wal
        // companions, which SQLite keeps beside the database in write-ahead mode.
        var dbPath: String = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/user_vod.db"
        val localDbPath: String = AppStartup.getContext().getDatabasePath("user_vod.db").getPath()
        var dbShmPath: String =
            Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/user_vod.db-shm"
        val localDbShmPath: String = AppStartup.getContext().getDatabasePath("user_vod.db-shm").getPath()
        var dbWalPath: String =
            Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/user_vod.db-wal"
        val localDbWalPath: String = AppStartup.getContext().getDatabasePath("user_vod.db-wal").getPath()
        // With either shared flag set, all three external names get the "_Unitv" suffix, so
        // user_vod.db becomes user_vod.db_Unitv. Shared transfers therefore use different external
        // files from plain export and import.
        if (AppConfig.getInstance().isSharedDbImport() || AppConfig.getInstance().isSharedDbExport()) {
            dbPath += "_Unitv"
            dbShmPath += "_Unitv"
            dbWalPath += "_Unitv"
        }
        // Copy the local database files out to external storage
        if (AppConfig.getInstance().isDbExportEnabled() || AppConfig.getInstance().isSharedDbExport()) {
            // Export runs before import. The main file is copied without an existence check, while
            // the -shm and -wal files are copied only when they exist locally.
            mineHelper.copy(localDbPath, dbPath)
            if (java.io.File(localDbShmPath).exists()) {
                mineHelper.copy(localDbShmPath, dbShmPath)
            }
            if (java.io.File(localDbWalPath).exists()) {
                mineHelper.copy(localDbWalPath, dbWalPath)
            }
        }
        // Move the external database files in when no local database exists yet
        if (AppConfig.getInstance().isDbImportEnabled() || AppConfig.getInstance().isSharedDbImport()) {
            // Import needs an external file and no local database. A device that already has one,
            // including right after the export above, never has it overwritten. Each imported file
            // is deleted from external storage after its copy.
            if (java.io.File(dbPath).exists() && !java.io.File(localDbPath).exists()) {
                mineHelper.copy(dbPath, localDbPath)
                mineHelper.delete(dbPath)
                if (java.io.File(dbShmPath).exists()) {
                    mineHelper.copy(dbShmPath, localDbShmPath)
                    mineHelper.delete(dbShmPath)
                }
                if (java.io.File(dbWalPath).exists()) {
                    mineHelper.copy(dbWalPath, localDbWalPath)
                    mineHelper.delete(dbWalPath)
                }
            }
        }
        // Both listeners are stored in fields through also, so onDestroy can pass the same
        // instances to removeListener.
        PortalManager.addListener(
            object: PortalManager.LoginListener {
                override fun onLoginResult(z: Boolean, str: String, activeResult: ActiveResult?, loginResult: LoginResult?, str2: String) {
                    // The login result is handed to onLoginDone, which decides what to load next.
                    this@HomePresenter.onLoginDone(z, str, activeResult, loginResult, str2)
                }
            }.also { loginListener = it }
        )
        PortalManager.addListener(
            object: HeartBeatView {
                override fun onHeartBeatError(str: String) {
                    // A heartbeat error only shows its text through the view; no request follows.
                    this@HomePresenter.view.showLoginError(str)
                }
            }.also { heartBeatListener = it }
        )
    }

    /**
     * Handles a portal login result. On success with start mode 1, data delivered with the login
     * is reused before any new request: an activation result first, then a login result, and auth
     * info is requested only when both are null; the bind check follows in each case. Other start
     * modes request auth info, check binding and set up push through TaskExecutor. On failure, a
     * non-empty message goes to ErrorHandler and is posted as ShowErrorMsgEvent together with the
     * last argument.
     */
    private fun onLoginDone(z: Boolean, str: String, activeResult: ActiveResult?, loginResult: LoginResult?, str2: String) {
        // A result that arrives while the activity is finishing is dropped entirely.
        if (getActivity().isFinishing()) {
            return
        }
        if (z) {
            if (view.getStartMode() == 1) {
                if (activeResult != null) {
                    this.handleActiveResult(activeResult)
                } else if (loginResult != null) {
                    this.handleLoginResult(loginResult)
                } else {
                    this.requestAuthInfo()
                }
                this.checkBindInfo()
                return
            }
            TaskExecutor.execute("onHomeAppStart", { onHomeAppStartInternal() }, false)
        } else {
            if (EmptyUtils.isNotEmpty(str)) {
                ErrorHandler.handle(str)
                EventBus.getDefault().post(ShowErrorMsgEvent(str, str2))
            }
        }
    }

    private fun onHomeAppStartInternal() {
        this.requestAuthInfo()
        this.checkBindInfo()
        PushInitializer.init(this.getActivity())
    }

    /**
     * Registers for the system TIME_TICK broadcast, which Android sends once a minute.
     * unregisterTimeTick in onDestroy undoes this.
     */
    private fun registerTimeTick() {
        timeTickReceiver = TimeTickReceiver()
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.TIME_TICK")
        this.activity.registerReceiver(
            this.timeTickReceiver, intentFilter
        )
    }

    private fun registerEventBus() {
        // Greenrobot EventBus throws when the same subscriber registers twice, so this check lets
        // the method run more than once without error.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Runs the app update check first. Its result goes to AppUpdateCallback, which may show a
     * dialog.
     */
    override fun checkUpdate() {
        UpdateSdk.init(DownloadListener())
        val autoUpdate: AutoUpdater = AutoUpdater(
            activity
        )
        autoUpdate.checkApkUpdate(UserSession.getStoredUserName(), UserSession.getTerminalId(), AppUpdateCallback(this))
        // Below API 22 (LOLLIPOP_MR1) only the app check runs. From API 22 on, a second checker
        // looks for a patch, with the version code and patch version joined as text and parsed as
        // Int: 123 and "4" give "1234", so 1234. parseInt throws NumberFormatException when the
        // joined text is not a number or exceeds the Int range.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return
        }
        // A checker runs one check at a time (a new one cancels the last): the patch gets its own.
        AutoUpdater(activity).checkPatchUpdate(
            UserSession.getStoredUserName(), UserSession.getTerminalId(),
            Integer.parseInt(AppUtils.getVersionCode(activity).toString() + AppStartup.patchVersion),
            PatchUpdateCallback(this)
        )
    }

    /**
     * Builds download settings from the update info and shows either a forced or an optional
     * dialog. A null bean shows nothing.
     */
    private fun showUpdateDialog(updateBean: UpdateBean?) {
        if (updateBean == null) {
            return
        }
        val cVar: DownloadConfig = DownloadConfig()
        // When the app config has no default download URL, the fallback stays empty even if the
        // bean carries one. Otherwise the bean's URL is used, and the config's URL fills in when
        // the bean's is empty.
        if (EmptyUtils.isEmpty(AppConfig.getInstance().getDefaultDownloadUrl())) {
            cVar.setDefaultUrl("")
        } else {
            var url: String? = updateBean.getDefaultDownloadUrl()
            if (EmptyUtils.isEmpty(url)) {
                url = AppConfig.getInstance().getDefaultDownloadUrl()
            }
            cVar.setDefaultUrl(url)
        }
        cVar.setChannel(ProductRegistry.instance.productAdapter.getChannel(activity))
        cVar.setMd5(updateBean.md5)
        cVar.setUrl(updateBean.url)
        cVar.setSavePath(ApkPathUtils.getApkPath(activity, AppStartup.getApkName()))
        // A forceUpdate value of 1 selects the forced dialog, whose exit listener closes the
        // screen through onForceUpdateExit. Any other value, including 0, gives the ordinary
        // UpdateDialog.
        if (updateBean.forceUpdate == 1) {
            cVar.setForce(true)
            val databaseUpdateDialog: ForceUpdateDialog = ForceUpdateDialog(
                activity, updateBean, cVar
            )
            databaseUpdateDialog.setOnExitListener {
                this@HomePresenter.onForceUpdateExit()
            }
            updateDialog = databaseUpdateDialog
        } else {
            cVar.setForce(false)
            updateDialog = UpdateDialog(
                activity, updateBean, cVar
            )
        }
        // Both branches assign updateDialog before show, so dismissUpdateDialog reaches the dialog
        // that is on screen.
        updateDialog?.show()
    }

    private fun onForceUpdateExit() {
        view.closeByForceUpdate()
    }

    private fun downloadPatch(updateBean: UpdateBean) {
        // The patch download runs through TaskExecutor under its own task name. It is started only
        // from PatchUpdateCallback, and only with a non-null bean.
        TaskExecutor.execute("download patch", {
            PatchDownloader.download(activity, updateBean)
        }, false)
    }

    override fun dismissUpdateDialog() {
        // A dialog that exists but is not showing is left in the field.
        if (updateDialog != null && updateDialog!!.isShowing()) {
            updateDialog!!.dismiss()
            updateDialog = null
        }
    }

    /**
     * Tears down what onStartInternal set up: the time-tick receiver, both PortalManager listeners
     * and the EventBus registration. It then unregisters VoiceAssistManager and, when downloads
     * are enabled, stops the download service.
     */
    override fun onDestroy() {
        this.unregisterTimeTick()
        PortalManager.removeListener(loginListener)
        PortalManager.removeListener(heartBeatListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        VoiceAssistManager.unregister(activity.getApplication())
        if (AppConfig.getInstance().isDownloadEnabled()) {
            DownloadServiceHelper.stop(activity)
        }
    }

    private fun unregisterTimeTick() {
        // The null check and reset keep a repeated call from unregistering the same receiver
        // twice, which Android rejects with IllegalArgumentException.
        if (timeTickReceiver != null) {
            activity.unregisterReceiver(timeTickReceiver)
            timeTickReceiver = null
        }
    }

    /**
     * Reads the developer setting "always_finish_activities". When it is on, this logs a tracking
     * event and asks the view to show a tip.
     */
    override fun checkAlwaysFinishActivities() {
        Observable.just(1).map(object: Function<Int, Boolean> {
            override fun apply(num: Int) : Boolean {
                // The seed 1 is compared with the setting, and the default 0 applies when the
                // setting is absent. The result is therefore true only when the setting equals 1.
                return (num == Settings.Global.getInt(activity.getContentResolver(), "always_finish_activities", 0))
            }
        }).map(object: Function<Boolean, Boolean> {
            override fun apply(bool: Boolean) : Boolean {
                if (bool) {
                    val strF: String
                    // The event carries the user ID when one exists, otherwise the terminal ID,
                    // plus the version code, device model and Android release.
                    if (EmptyUtils.isNotEmpty(UserSession.getUserId())) {
                        strF = UserSession.getUserId()
                    } else {
                        strF = UserSession.getTerminalId()
                    }
                    EventTracker.logUserInfoEvent(strF, AppUtils.getVersionCode(activity).toString(), Build.MODEL, Build.VERSION.RELEASE, "EVENT_NOT_KEEP_ACTIVITIES")
                }
                return (bool)
            }
        })
            .compose(RxSchedulers.ioToMain<Boolean>())
            .subscribe(object: Consumer<Boolean> {
                override fun accept(bool: Boolean) {
                    if (bool) {
                        view.showAlwaysFinishTip()
                    }
                }
            }, object: Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    // Errors while reading the setting are only printed, and no tip appears.
                    th.printStackTrace()
                }
            })
    }

    /**
     * The activation type comes from activeType, which reads preferences on every call and gives
     * -1 when the key is missing. The reply returns through onActiveSuccess or onActiveFail.
     */
    override fun requestActive() {
        authRequest = ActiveRequest(this)
        authRequest!!.request(activeType)
    }

    override fun refreshLogin() {
        PortalManager.resumeSession()
    }

    /**
     * All work happens inside the map step, which returns its input unchanged. The subscriber
     * ignores the value, so the stream only runs the merge through RxSchedulers.ioToMain and
     * prints any error.
     */
    override fun mergeDeviceTag() {
        Observable.just("key_device_tag").map(object: Function<String, String> {
            override fun apply(str: String) : String {
                // The retry count goes back to 0 and the merge helper is reset first. Then the
                // device tag from preferences (empty when unset) is stored, and a "merge" request
                // is sent with the device ID and the live column code.
                RetryCounter.set(0)
                AuthDataHolder.setDeviceTag(PrefsManager.getInstance().get("key_device_tag", ""))
                mergeHelper.reset()
                mergeHelper.request("merge", AppConfig.getInstance().getDeviceId(), arrayOf(ColumnCodes.liveColumnCode()))
                return (str)
            }
        })
            .compose(RxSchedulers.ioToMain<String>())
            .subscribe(object: Consumer<String> {
                override fun accept(str: String) {}
            }, object: Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    th.printStackTrace()
                }
            })
    }

    override fun requestFreeData() {
        // dbHelper is created lazily with this presenter as its callback, so the reply arrives in
        // onFreeDataSuccess.
        dbHelper.request()
    }

    /**
     * Sends an auth-info request with the argument "1" on a new request object. The reply arrives
     * in onAuthInfoSuccess or onAuthInfoFail.
     */
    override fun requestAuthInfo() {
        tag2 = AuthInfoRequest(
            this
        )
        tag2!!.request("1")
    }

    /**
     * Turns an activation result into a GetAuthInfoResult and stores it in AuthDataHolder. It then
     * decides success or failure locally, without sending an auth-info request.
     */
    private fun handleActiveResult(activeResult: ActiveResult) {
        // showFlag is resolved through AppConfig before copying, so the stored result and the view
        // both see the resolved value.
        activeResult.data.showFlag = AppConfig.getInstance().resolveShowFlag(activeResult.data.showFlag)
        val getAuthInfoResult: GetAuthInfoResult = GetAuthInfoResult(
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
                activeResult.data.areaFlag
            )
        )
        AuthDataHolder.saveAuthInfo(getAuthInfoResult)
        // The pay core address is written only when non-empty, so an empty value in the result
        // causes no write here.
        if (EmptyUtils.isNotEmpty(activeResult.data.payCoreAddress)) {
            val holder: AuthDataHolder = AuthDataHolder
            val str2: String? = activeResult.data.payCoreAddress
            holder.setPayCoreAddress(str2 ?: "")
        }
        // A non-empty tips field counts as success at once, without the expiry check below.
        if (!EmptyUtils.isEmpty(activeResult.data.tips)) {
            onAuthInfoSuccess(getAuthInfoResult)
        } else {
            if (EmptyUtils.isEmpty(activeResult.data.authInfoList)) {
                onAuthInfoFail("aaa100048")
                return
            }
            // The loop stops at the first entry whose serviceType is null, and entries after it
            // are not examined. If no entry qualifies, invalidTime stays null and the result
            // fails.
            var invalidTime: String? = null
            var i: Int = 0
            val authInfoList: List<AuthInfoList> = activeResult.data.authInfoList!!
            val size: Int = authInfoList.size
            // The entry without a service type carries the expiry time
            while (i < size) {
                val nextIndex: Int = i + 1
                if (activeResult.data.authInfoList!!.get(i).serviceType == null) {
                    invalidTime = activeResult.data.authInfoList!!.get(i).invalidTime
                    break
                }
                i = nextIndex
            }
            if (invalidTime == null) {
                onAuthInfoFail("aaa100048")
                return
            }
            // The times are compared as strings, so the check is lexicographic and depends on both
            // values sharing one fixed-width format. For example, invalidTime "1200" with nowTime
            // "1300" fails with "portal100042". nowTime must be non-null here, or the !! throws.
            if (invalidTime.compareTo(activeResult.data.nowTime!!) < 0) {
                onAuthInfoFail("portal100042")
            } else {
                onAuthInfoSuccess(getAuthInfoResult)
            }
        }
    }

    /**
     * Applies the same conversion, storage and expiry check as handleActiveResult, but to a login
     * result.
     */
    private fun handleLoginResult(loginResult: LoginResult) {
        loginResult.data.showFlag = AppConfig.getInstance().resolveShowFlag(loginResult.data.showFlag)
        val getAuthInfoResult: GetAuthInfoResult = GetAuthInfoResult(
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
                loginResult.data.areaFlag
            )
        )
        AuthDataHolder.saveAuthInfo(getAuthInfoResult)
        if (EmptyUtils.isNotEmpty(loginResult.data.payCoreAddress)) {
            val holder: AuthDataHolder = AuthDataHolder
            val str2: String? = loginResult.data.payCoreAddress
            holder.setPayCoreAddress(str2 ?: "")
        }
        if (!EmptyUtils.isEmpty(loginResult.data.tips)) {
            onAuthInfoSuccess(getAuthInfoResult)
        } else {
            if (EmptyUtils.isEmpty(loginResult.data.authInfoList)) {
                onAuthInfoFail("aaa100048")
                return
            }
            var invalidTime: String? = null
            var i: Int = 0
            val authInfoList: List<AuthInfoList> = loginResult.data.authInfoList!!
            val size: Int = authInfoList.size
            // The entry without a service type carries the expiry time
            while (i < size) {
                val nextIndex: Int = i + 1
                if (loginResult.data.authInfoList!!.get(i).serviceType == null) {
                    invalidTime = loginResult.data.authInfoList!!.get(i).invalidTime
                    break
                }
                i = nextIndex
            }
            // Here an empty invalidTime fails as well as a missing one, so an entry with a blank
            // expiry cannot pass.
            if (EmptyUtils.isEmpty(invalidTime)) {
                onAuthInfoFail("aaa100048")
                return
            }
            if (invalidTime!!.compareTo(loginResult.data.nowTime!!) < 0) {
                onAuthInfoFail("portal100042")
            } else {
                onAuthInfoSuccess(getAuthInfoResult)
            }
        }
    }

    /**
     * Sends a bind-info request only for a logged-in user who has neither mobile nor mail bound
     * (flag "1"). With no stored user info both checks are false, so the request is sent.
     */
    override fun checkBindInfo() {
        if (UserSession.isLoggedIn()) {
            if (UserSession.getUserInfo()?.bindMobile == "1") {
                return
            }
            if (UserSession.getUserInfo()?.bindMail == "1") {
                return
            }
            userRequest = BindInfoRequest(this)
            userRequest!!.request()
        }
    }

    override fun getRecommend() {
        // The in-memory entry is cleared first. Readers see null until the cache check or the
        // network reply fills it again.
        RecommendCache.put("cache_key_recommend", null)
        // When the file cache is still fresh, the stream returns without emitting, so no request
        // is sent. Every other path emits false, and the subscriber requests recommendations
        // whatever the value.
        Observable.create(object: ObservableOnSubscribe<Boolean> {
            override fun subscribe(kVar: ObservableEmitter<Boolean>) : Unit {
                val readDocumentFile: String? = EncryptedFileStore.read("cache_key_recommend")
                // A cached file that lacks the session's cache marker is not parsed; it leads
                // straight to a new request.
                if (readDocumentFile != null && !readDocumentFile.contains(UserSession.getCacheMarker(), false)) {
                    kVar.onNext(false)
                    return
                }
                val result: GetRecommendsResultData? = if (readDocumentFile != null) {
                    try {
                        GsonProvider.getGson().fromJson(readDocumentFile, GetRecommendsResultData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                if (result != null) {
                    val recommendUpdateTime: Long = (SpUtils.get(RequestApp.getContext(), "service_time_recommends", 0L) as Number).toLong()
                    val dcsRealTime: Long = (SpUtils.get(RequestApp.getContext(), "dcs_realtime", 0L) as Number).toLong()
                    val recommendCacheTime: Int = (SpUtils.get(RequestApp.getContext(), "recommends_cache_time", 0) as Number).toInt()
                    // nowTime adds the elapsedRealtime gained since the stored dcs_realtime value
                    // to ServerClock.now(). When dcs_realtime is 0, the whole uptime is added.
                    val nowTime: Long = ServerClock.now() + SystemClock.elapsedRealtime() - dcsRealTime
                    val tag: String = tagName
                    val stringBuilder: StringBuilder = java.lang.StringBuilder()
                    stringBuilder.append("getRecommend: nowTime: ")
                    stringBuilder.append(nowTime)
                    stringBuilder.append(", dataCacheTime: ")
                    stringBuilder.append(recommendUpdateTime)
                    stringBuilder.append(", cacheTime: ")
                    stringBuilder.append(recommendCacheTime)
                    stringBuilder.append(", needRequest: ")
                    stringBuilder.append(nowTime > 60000 * recommendCacheTime + recommendUpdateTime)
                    LogUtils.info(tag, stringBuilder.toString())
                    // Cached data is still fresh: publish it and skip the request
                    if (recommendUpdateTime != 0L && recommendCacheTime != 0 && nowTime < recommendUpdateTime + (recommendCacheTime * 60 * 1000).toLong()) {
                        RecommendCache.put("cache_key_recommend", result)
                        return
                    }
                    kVar.onNext(false)
                    return
                } else {
                    kVar.onNext(false)
                    return
                }
            }
        })
            .compose(RxSchedulers.ioToMain<Boolean>())
            .subscribe(object: Consumer<Boolean> {
                override fun accept(bool: Boolean) {
                    requestRecommends()
                }
            }, object: Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    th.printStackTrace()
                }
            })
    }

    private fun requestRecommends() {
        columnRequest = RecommendsRequest(this)
        columnRequest!!.request(deviceTagKeys)
    }

    override fun getColumns(
        pageSize: Int?,
        lastRecommendId: String?,
        type: Int
    ) {
        // readDocument is shared by the subscribe block and the consumer. The block fills it, and
        // the consumer reads it only after true is emitted, which happens only when it is
        // non-null.
        var readDocument: GetColumnContentsResult? = null
        Observable.create(object: ObservableOnSubscribe<Boolean> {
            override fun subscribe(kVar: ObservableEmitter<Boolean>) : Unit {
                val columnStr: String? = EncryptedFileStore.read("column_data_$type")
                // The session-marker check applies only to types 10001, 10002 and 10006. For any
                // other type, a cached file is used whatever its contents.
                if ((type == 10001 || type == 10002 || type == 10006) &&
                    columnStr != null && !columnStr.contains(UserSession.getCacheMarker(), false)) {
                    kVar.onNext(false)
                    return
                }
                if (columnStr != null) {
                    readDocument = try {
                        GsonProvider.getGson().fromJson(columnStr, GetColumnContentsResult::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                if (readDocument != null) {
                    val recommendUpdateTime: Long = (SpUtils.get(RequestApp.getContext(), "service_time_column_$type", 0L) as Number).toLong()
                    val dcsRealTime: Long = (SpUtils.get(RequestApp.getContext(), "dcs_realtime", 0L) as Number).toLong()
                    // Unlike the per-type update time, the lifetime column_cache_time is shared by
                    // all column types.
                    val recommendCacheTime: Int = (SpUtils.get(RequestApp.getContext(), "column_cache_time", 0) as Number).toInt()
                    val nowTime: Long = ServerClock.now() + SystemClock.elapsedRealtime() - dcsRealTime
                    val tag: String = tagName
                    val stringBuilder: StringBuilder = java.lang.StringBuilder()
                    stringBuilder.append("getColumns: _")
                    stringBuilder.append(type)
                    stringBuilder.append(", nowTime: ")
                    stringBuilder.append(nowTime)
                    stringBuilder.append(", dataCacheTime: ")
                    stringBuilder.append(recommendUpdateTime)
                    stringBuilder.append(", cacheTime: ")
                    stringBuilder.append(recommendCacheTime)
                    stringBuilder.append(", needRequest: ")
                    stringBuilder.append(nowTime > recommendUpdateTime + (recommendCacheTime * 60 * 1000).toLong())
                    LogUtils.info(tag, stringBuilder.toString())
                    // Cached data is still fresh: use it instead of requesting
                    if (recommendUpdateTime != 0L && recommendCacheTime != 0 && nowTime < recommendCacheTime * 60 * 1000L + recommendUpdateTime) {
                        kVar.onNext(true)
                        return
                    }
                    kVar.onNext(false)
                    return
                } else {
                    kVar.onNext(false)
                    return
                }
            }
        })
            .compose(RxSchedulers.ioToMain<Boolean>())
            .subscribe(object: Consumer<Boolean> {
                override fun accept(bool: Boolean) {
                    if (bool) {
                        // Cached data takes the same route as a network reply, so the follow-up
                        // requests in onColumnContents also run on cache hits.
                        onColumnContents(readDocument!!, type)
                    } else {
                        childColumnRequest = ColumnContentsRequest(
                            this@HomePresenter
                        )
                        // On a miss, a new request is sent with the caller's page size and last
                        // recommend ID, the type and the lazily fixed sceneFlag. Its reply arrives
                        // in onColumnContents.
                        childColumnRequest!!.request(pageSize, lastRecommendId, 1, 1000, null, type, sceneFlag)
                    }
                }
            }, object: Consumer<Throwable> {
                override fun accept(th: Throwable) {
                    th.printStackTrace()
                }
            })
    }

    /**
     * After activation this resumes the session, loads recommendations and the root column
     * (10001), and applies the result on the UI thread. It then merges the device tag and checks
     * binding. Finally it posts the login and account-change events; this presenter also receives
     * the first one in updateNoticeService.
     */
    override fun onActiveSuccess(activeResult: ActiveResult) {
        this.refreshLogin()
        this.getRecommend()
        getColumns(null, null, 10001)
        this.activity.runOnUiThread {
            this@HomePresenter.handleActiveResult(activeResult)
        }
        this.mergeDeviceTag()
        this.checkBindInfo()
        EventBus.getDefault()
            .post(LoginSuccessEvent(UserSession.getUserId(), UserSession.getStoredUserName()))
        EventBus.getDefault().post(ChangeUserAccountSuccessEvent())
    }

    override fun onActiveFail(str: String) {
        // The renew flag is cleared, so loadAd and loadRenewAd later match neither "1" nor "0" and
        // show no ad.
        SpUtils.put(RequestApp.getContext(), SpKeys.renewFlagKey(), "")
        ErrorHandler.handle(str)
        EventBus.getDefault().post(ShowErrorMsgEvent(str))
        EventBus.getDefault().post(ClosePersonalEvent())
    }

    override fun onFreeDataSuccess(freeDataBean: FreeDataBean?) {
        // Any free-data reply, even a null bean, posts LoginSuccessRequestDataEvent, which
        // refreshUserInfoMessage handles.
        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
    }

    /**
     * Applies an auth-info result to the session and the view. For returnCode "0", the list must
     * be non-empty and its first entry must have an invalidTime, or the result goes to
     * onAuthInfoFail. Other return codes skip these checks.
     */
    override fun onAuthInfoSuccess(getAuthInfoResult: GetAuthInfoResult) {
        if ("0" == getAuthInfoResult.returnCode) {
            if (EmptyUtils.isEmpty(getAuthInfoResult.data!!.authInfoList)) {
                onAuthInfoFail("aaa100048")
                return
            }
            if (EmptyUtils.isEmpty(getAuthInfoResult.data!!.authInfoList!![0].invalidTime)) {
                onAuthInfoFail("aaa100048")
                return
            }
        }
        var z2: Boolean = true
        val tips: CharSequence? = getAuthInfoResult.data?.tips
        if (tips != null && tips.length != 0) {
            z2 = false
        }
        if (!z2) {
            getAuthInfoResult.data?.remainingDays
            if ("0" == getAuthInfoResult.data?.type) {
            }
        }
        // hasPay is copied to the stored user info, or set to "0" when the result has none.
        // Without stored user info, nothing is written.
        if (getAuthInfoResult.data?.hasPay != null) {
            if (UserSession.getUserInfo() != null) {
                UserSession.getUserInfo()!!.hasPay = getAuthInfoResult.data?.hasPay
            }
        } else {
            if (UserSession.getUserInfo() != null) {
                UserSession.getUserInfo()!!.hasPay = "0"
            }
        }
        var refreshMainActivity: Boolean = false
        // A non-empty userIdentity that differs from the stored one is copied over and sets
        // refreshMainActivity. That flag is passed on in RefreshUerInfoDisplayEvent.
        if (EmptyUtils.isNotEmpty(getAuthInfoResult.data?.userIdentity)) {
            if (getAuthInfoResult.data?.userIdentity != UserSession.getUserInfo()?.userIdentity) {
                if (UserSession.getUserInfo() != null) {
                    UserSession.getUserInfo()!!.userIdentity = getAuthInfoResult.data?.userIdentity!!
                }
                refreshMainActivity = true
            }
        }
        view.showAuthInfo(getAuthInfoResult)
        // A missing areaFlag is stored as an empty string.
        UserSession.setAreaFlag(getAuthInfoResult.data?.areaFlag ?: "")
        if (UserSession.getUserInfo() != null) {
            UserSession.getUserInfo()!!.playlistUrl = getAuthInfoResult.data?.playlistUrl
        }
        this.refreshNickName()
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent(refreshMainActivity))
    }

    /**
     * A failure still refreshes the nickname and posts a display refresh. The error text reaches
     * the view only when it is non-empty.
     */
    override fun onAuthInfoFail(str: String?) {
        this.refreshNickName()
        if (!TextUtils.isEmpty(str)) {
            this.view.showErrorMsg(str)
        }
        EventBus.getDefault()
            .post(RefreshUerInfoDisplayEvent())
    }

    override fun onRecommendsSuccess(getRecommendsResult: GetRecommendsResult) {
        // Refills the entry that getRecommend cleared before its cache check.
        RecommendCache.put(
            "cache_key_recommend", getRecommendsResult.data
        )
    }

    /**
     * Routes a column reply by type. 10001 is the root list: its children start the 10002 and
     * 10006 requests and fill caches. 10002 fills LiveColumnHolder and the live cache, 10006 fills
     * the free-column cache, and any other type is ignored.
     */
    override fun onColumnContents(getColumnContentsResult: GetColumnContentsResult, type: Int) {
        if (type != 10001) {
            if (type != 10002) {
                if (type != 10006) {
                    return
                }
                RecommendCache.put(
                    ColumnCodes.freeColumnCode(), getColumnContentsResult.data
                )
                EventBus.getDefault().post(FreeColumnGetDataEvent())
            } else {
                Observable.create(object: ObservableOnSubscribe<Int> {
                    override fun subscribe(kVar: ObservableEmitter<Int>) : Unit {
                        val childColumnList: List<ChildColumn>? =
                            getColumnContentsResult.data?.childColumnList
                        if (childColumnList != null) {
                            val size: Int = childColumnList.size
                            // Every child is checked against all three flags, so one child can be
                            // recorded in several roles. When several children carry the same
                            // flag, the last one wins: free on indices 1 and 4 leaves index 4.
                            for (i in 0 until size) {
                                if (childColumnList[i].free == "1") {
                                    LiveColumnHolder.setFreeColumnId(childColumnList[i].id)
                                    LiveColumnHolder.setFreeColumn(childColumnList[i])
                                    LiveColumnHolder.setFreeIndex(i)
                                }
                                if (childColumnList[i].restricted == "1") {
                                    LiveColumnHolder.setRestrictedColumn(childColumnList[i])
                                    LiveColumnHolder.setRestrictedIndex(i)
                                }
                                if (childColumnList[i].isAv1 == "1") {
                                    LiveColumnHolder.setAv1Column(childColumnList[i])
                                    LiveColumnHolder.setAv1Index(i)
                                }
                            }
                        }
                        kVar.onNext(0)
                    }
                })
                    .compose(RxSchedulers.ioToMain<Int>())
                    .subscribe(object: Consumer<Int> {
                        override fun accept(num: Int) {
                            // The live cache and the sticky event come after the holder is filled,
                            // so code reacting to RequestLiveColumnSuccessEvent finds the flagged
                            // columns already set. A sticky post also reaches subscribers that
                            // register later.
                            StartupTrace.mark("l")
                            RecommendCache.put(
                                ColumnCodes.liveColumnCode(), getColumnContentsResult.data
                            )
                            EventBus.getDefault().postSticky(RequestLiveColumnSuccessEvent())
                        }
                    }
                    )
            }
        } else {
            var childColumn2: ChildColumn
            var iterator2: MutableIterator<ChildColumn>
            val childColumnList: List<ChildColumn>? = getColumnContentsResult.data?.childColumnList
            if (childColumnList != null) {
                // The cast only changes the iterator type; the loop never removes anything.
                iterator2 = childColumnList.iterator() as MutableIterator<ChildColumn>
                while (iterator2.hasNext()) {
                    childColumn2 = iterator2.next()
                    // The live column child starts a 10002 request, passing its id as the first
                    // argument. The free column child does the same for 10006. Both go through
                    // getColumns, so the cache rule applies to them too.
                    if (childColumn2.code == ColumnCodes.liveColumnCode()) {
                        this.getColumns(childColumn2.id, "0", 10002)
                        TabIconCache.cachePosters(childColumn2)
                    } else if (childColumn2.code == ColumnCodes.navColumnCode3() || childColumn2.code == ColumnCodes.navColumnCode4() || childColumn2.code == ColumnCodes.navColumnCode2()) {
                        TabIconCache.cachePosters(childColumn2)
                    } else if (childColumn2.code == ColumnCodes.cachedColumnCode3() || childColumn2.code == ColumnCodes.cachedColumnCode1() || childColumn2.code == ColumnCodes.cachedColumnCode2() || childColumn2.code == ColumnCodes.cachedColumnCode4()) {
                        // For these four codes only the child's id is cached, under its code. The
                        // special and extra columns are cached whole, under "Special_root" and
                        // under their own code.
                        RecommendCache.put(childColumn2.code, childColumn2.id)
                        TabIconCache.cachePosters(childColumn2)
                    } else if (childColumn2.code == ColumnCodes.specialColumnCode()) {
                        RecommendCache.put("Special_root", childColumn2)
                    } else if (childColumn2.code == ColumnCodes.extraColumnCode()) {
                        RecommendCache.put(ColumnCodes.extraColumnCode(), childColumn2)
                    } else if (childColumn2.code == ColumnCodes.freeColumnCode()) {
                        this.getColumns(childColumn2.id, "0", 10006)
                        TabIconCache.cachePosters(childColumn2)
                    } else if (childColumn2.code == ColumnCodes.navColumnCode1()) {
                        TabIconCache.cachePosters(childColumn2)
                    }
                }
            }
            // Tab icons are loaded and the cache is marked ready right after the scan, without
            // waiting for the 10002 and 10006 replies started above.
            TabIconCache.loadTabIcons()
            RecommendCache.markReady()
        }
    }

    /**
     * Picks a renew ad for the view. Flag "1" shows the first ad whose is_dealer is "no" or
     * "default", and flag "0" the first that is "yes" or "default". Any other flag, or no match,
     * shows nothing. For example, flag "1" with ads marked "yes", "default", "no" shows the
     * second.
     */
    override fun loadRenewAd(str: String) {
        // Without stored user info, the identity "1" is used to select ads.
        val arrayList: java.util.ArrayList<AdInfo>? = AdManager.getAdList(
            activity,
            AdPositions.renewAdPosition(),
            UserSession.getUserInfo()?.userIdentity ?: "1"
        )
        if (EmptyUtils.isNotEmpty(arrayList)) {
            if (str == "1") {
                val iterator2: MutableIterator<AdInfo> = arrayList!!.iterator()
                while (iterator2.hasNext()) {
                    var adInfo: AdInfo
                    adInfo = iterator2.next()
                    if (adInfo.is_dealer() != "no" && adInfo.is_dealer() != "default") {
                        continue
                    }
                    view.showRenewAd(adInfo)
                    return
                }
                return
            } else if (str == "0") {
                val iterator3: MutableIterator<AdInfo> = arrayList!!.iterator()
                while (iterator3.hasNext()) {
                    var adInfo2: AdInfo
                    adInfo2 = iterator3.next()
                    if (adInfo2.is_dealer() != "yes" && adInfo2.is_dealer() != "default") {
                        continue
                    }
                    view.showRenewAd(adInfo2)
                    return
                }
            }
        }
    }

    /**
     * Applies the same dealer filter to the home ad, with the flag read from preferences (empty
     * when unset). Only an empty or null home list falls back to loadRenewAd; a non-empty list
     * without a match shows nothing.
     */
    override fun loadAd() {
        val arrayList: java.util.ArrayList<AdInfo>? = AdManager.getAdList(
            activity,
            AdPositions.homeAdPosition(),
            UserSession.getUserInfo()?.userIdentity ?: "1"
        )
        val str: String = SpUtils.get(AppStartup.getContext(), SpKeys.renewFlagKey(), "")
        if (EmptyUtils.isNotEmpty(arrayList)) {
            if (str == "1") {
                val iterator2: MutableIterator<AdInfo> = arrayList!!.iterator()
                while (iterator2.hasNext()) {
                    var adInfo: AdInfo
                    adInfo = iterator2.next()
                    if (adInfo.is_dealer() != "no" && adInfo.is_dealer() != "default") {
                        continue
                    }
                    view.showHomeAd(adInfo)
                    return
                }
            } else if (str == "0") {
                val iterator3: MutableIterator<AdInfo> = arrayList!!.iterator()
                while (iterator3.hasNext()) {
                    var adInfo2: AdInfo
                    adInfo2 = iterator3.next()
                    if (adInfo2.is_dealer() != "yes" && adInfo2.is_dealer() != "default") {
                        continue
                    }
                    view.showHomeAd(adInfo2)
                    return
                }
            }
        } else {
            loadRenewAd(str)
        }
    }

    override fun refreshNickName() {
        var nickNameToDisplay: String = UserSession.getNickName()
        // The nickname reaches the view only when AppConfig enables it.
        if (AppConfig.getInstance().isShowNickName()) {
            view.showNickName(nickNameToDisplay)
        }
    }

    /**
     * Handles the event sent once login data is ready. Without an account switch, the root columns
     * are loaded; with a switch, an account-change event is posted and the statistics user is
     * updated with the token. Next the session is refreshed. Auth info is then either requested
     * or, when the cache flag is set and a login result is attached, rebuilt from that result on
     * the UI thread. With the flag set and no result, neither happens.
     */
    @Subscribe
    fun refreshUserInfoMessage(loginSuccessRequestDataEvent: LoginSuccessRequestDataEvent) {
        if (!loginSuccessRequestDataEvent.isSwitchAccount) {
            getColumns(null, null, 10001)
        } else {
            EventBus.getDefault().post(ChangeUserAccountSuccessEvent())
            StatManager.getInstance().updateUser(UserSession.getToken())
        }
        LoginStateHelper.refresh()
        this.refreshLogin()
        if (!loginSuccessRequestDataEvent.getAuthInfoFromCache) {
            this.requestAuthInfo()
        } else if (loginSuccessRequestDataEvent.loginResult != null) {
            this.activity.runOnUiThread {
                this@HomePresenter.handleLoginResult(loginSuccessRequestDataEvent.loginResult!!)
            }
        }
        this.mergeDeviceTag()
        this.checkBindInfo()
        EventBus.getDefault().post(LoginSuccessEvent(UserSession.getUserId(), UserSession.getStoredUserName()))
    }

    /**
     * With greenrobot's default thread mode, this runs on the posting thread, directly inside the
     * post from onActiveSuccess or refreshUserInfoMessage.
     */
    @Subscribe
    fun updateNoticeService(loginSuccessEvent: LoginSuccessEvent) {
        view.refreshNotice()
        EventBus.getDefault().post(UpdateLiveNoticeEvent())
    }

    /**
     * A logout starts a new activation, whose reply comes back through onActiveSuccess or
     * onActiveFail.
     */
    @Subscribe
    fun logoutMessage(logoutEvent: LogoutEvent) {
        this.requestActive()
    }

    /**
     * Receives the app-update check result; the start and error callbacks are ignored.
     */
    class AppUpdateCallback(
        private val outer: HomePresenter
    ): UpdateCallback<UpdateBean> {
        override fun onStart() {
        }

        override fun onError(th: Throwable) {
        }

        /**
         * showUpdateDialog itself returns on null. For a non-null bean, an upgrade message is also
         * built, keyed by version name, with messageType "3" and status "0". It is saved through
         * TaskExecutor, and an unread-count event is posted.
         */
        override fun onSuccess(updateBean: UpdateBean?) {
            outer.showUpdateDialog(updateBean)
            if (updateBean != null) {
                val umengPush: UmengPush = UmengPush()
                umengPush.msgId = updateBean.versionName
                umengPush.ticker = outer.getActivity().getString(R.string.push_update_title)
                umengPush.title = updateBean.versionName
                umengPush.text = TextFormatUtils.format(updateBean.note)
                umengPush.messageType = "3"
                umengPush.messageTime = DateUtils.format("yyyy-MM-dd HH:mm")
                umengPush.status = "0"
                TaskExecutor.execute("update msg", {
                    UmengPushDao().addOrUpdateUpgradeMessage(umengPush)
                }, false)
                EventBus.getDefault().post(MsgUnReadSizeUpdateEvent())
            }
        }
    }

    /**
     * Receives the patch check result. Only a non-null bean starts a download; the start and error
     * callbacks are ignored.
     */
    class PatchUpdateCallback(
        private val outer: HomePresenter
    ): UpdateCallback<UpdateBean> {
        override fun onStart() {
        }

        override fun onError(th: Throwable) {
        }

        override fun onSuccess(updateBean: UpdateBean?) {
            if (updateBean != null) {
                outer.downloadPatch(updateBean)
            }
        }
    }

    /**
     * Read from preferences on every access, not cached; a missing key yields -1.
     */
    private val activeType: Int
        get(): Int {
            return (PrefsManager.getInstance().get(ColumnCodes.activeTypeKey(), -1) as Number).toInt()
        }

    /**
     * Recommendation codes sent with every RecommendsRequest, in this order: 05 through 41, then
     * 01 through 04. The array is built once, on first use.
     */
    private val deviceTagKeys: Array<String> by lazy {
        arrayOf(
            ColumnCodes.recommendCode05(),
            ColumnCodes.recommendCode06(),
            ColumnCodes.recommendCode07(),
            ColumnCodes.recommendCode08(),
            ColumnCodes.recommendCode09(),
            ColumnCodes.recommendCode10(),
            ColumnCodes.recommendCode11(),
            ColumnCodes.recommendCode12(),
            ColumnCodes.recommendCode13(),
            ColumnCodes.recommendCode14(),
            ColumnCodes.recommendCode15(),
            ColumnCodes.recommendCode16(),
            ColumnCodes.recommendCode17(),
            ColumnCodes.recommendCode18(),
            ColumnCodes.recommendCode19(),
            ColumnCodes.recommendCode20(),
            ColumnCodes.recommendCode21(),
            ColumnCodes.recommendCode22(),
            ColumnCodes.recommendCode23(),
            ColumnCodes.recommendCode24(),
            ColumnCodes.recommendCode25(),
            ColumnCodes.recommendCode26(),
            ColumnCodes.recommendCode27(),
            ColumnCodes.recommendCode28(),
            ColumnCodes.recommendCode29(),
            ColumnCodes.recommendCode30(),
            ColumnCodes.recommendCode31(),
            ColumnCodes.recommendCode32(),
            ColumnCodes.recommendCode33(),
            ColumnCodes.recommendCode34(),
            ColumnCodes.recommendCode35(),
            ColumnCodes.recommendCode36(),
            ColumnCodes.recommendCode37(),
            ColumnCodes.recommendCode38(),
            ColumnCodes.recommendCode39(),
            ColumnCodes.recommendCode40(),
            ColumnCodes.recommendCode41(),
            ColumnCodes.recommendCode01(),
            ColumnCodes.recommendCode02(),
            ColumnCodes.recommendCode03(),
            ColumnCodes.recommendCode04(),
        )
    }

    /**
     * Created on first use with this presenter as callback. mergeDeviceTag resets and reuses this
     * same instance for every merge.
     */
    private val mergeHelper: MergeRequest by lazy {
        MergeRequest(this)
    }

    private val dbHelper: FreeDataRequest by lazy {
        FreeDataRequest(this)
    }

    /**
     * Log tag taken from the class's simple name, HomePresenter.
     */
    private val tagName: String by lazy {javaClass.simpleName}

    /**
     * Fixed on first use, so later changes to the scene setting in AppConfig do not change the
     * value sent with column requests.
     */
    private val sceneFlag: String by lazy {
        if (AppConfig.getInstance().isSceneEnabled()) "1" else "0"
    }

    /**
     * Performs the copies and deletes of the database files in onStartInternal.
     */
    private val mineHelper: FileCopyHelper by lazy {
        FileCopyHelper()
    }
}
