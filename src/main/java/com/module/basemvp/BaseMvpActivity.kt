package com.module.basemvp

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.app.config.AppConfig
import com.norvanex.report.AnalyticsTracker
import com.norvanex.report.PlaybackReporter
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.state.FlagHolder
import com.core.layout.Logger
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.core.sysopt.toast.ToastFixer
import com.module.AppLogger
import com.module.R
import com.module.app.AppStartup
import com.module.basemvp.callback.BaseView
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.RemoteLoginEvent
import com.module.receiver.ReportService
import com.module.restart.AppRestarter
import com.module.router.AccountDialogRouter
import com.module.ui.BaseActivity
import com.module.click.ThrottleCallback
import com.module.util.CountdownController
import com.module.util.DialogHelper
import com.module.util.ErrorDialogHelper
import com.module.util.ErrorMessages
import com.module.util.EventTracker
import com.module.util.HomeKeyObserver
import com.module.util.PrefsManager
import com.module.util.VoiceAssistManager
import com.rentarex.AppInitializer
import com.rentarex.auth.AuthSession
import com.rentarex.bean.UserTokenInvalidEvent
import com.rentarex.view.HeartBeatView
import com.rentarex.cdn.ActivityTracker
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.HeartBeatPresenter
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.umeng.analytics.MobclickAgent
import com.norvalio.jni.SystemReporter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.system.exitProcess
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMvpActivity<P : BaseView> : BaseActivity(), HomeKeyObserver.HomeKeyListener {
    private var lastBackPressTime: Long = 0
    private var backToast: Toast? = null
    lateinit var presenter: P
    protected lateinit var context: Context
    var isActive: Boolean = false
    /** The route extra extra_from_router (BaseMVPActivity__TheRouter__Autowired). */
    @JvmField
    var isFromRouter: Boolean = false
    private var resumed = false //是否展示前台

    protected abstract fun getLayoutId(): Int
    protected abstract fun initViews()
    protected abstract fun createPresenter(): P
    protected open fun isTimingEnabled(): Boolean = false
    /**
     * 子Activity重写此方法控制是否延迟初始化
     * 返回true表示不在onCreate中初始化，需要子类手动调用initialize()
     */
    protected open fun shouldDeferInit(): Boolean = false

    override fun findView(id: Int): View? {
        // 1. 缓存中存在，直接返回
        viewCache[id]?.let { return it }

        // 2. 缓存中不存在，调用 findViewById 查找
        val view = findViewById<View>(id) ?: return null

        // 3. 找到了，存入缓存并返回
        viewCache[id] = view
        return view
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun shouldRegisterListener(): Boolean {
        return true;
    }


    fun setTimingListener(listener: ThrottleCallback?) {
        this.timingListener = listener
    }

    private var timingListener: ThrottleCallback? = null

    private var startTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero means timing is off; the start is taken before super.onCreate so the measured span
        // covers layout and initialize().
        if (isTimingEnabled()) startTime = SystemClock.elapsedRealtime()
        AppLogger.logInfo("baseCreate")
        super.onCreate(savedInstanceState)
        context = this
        AppLogger.logWarning("baseCreate")
        initLayout()
    }

    protected open fun initLayout() {
        AppLogger.logInfo("setContentView");
        setContentView(getLayoutId())
        AppLogger.logWarning("setContentView")
        // The presenter is created before the deferral check, so it exists even when initialize()
        // is never called; onDestroy relies on this, and a subclass overriding initLayout must
        // still assign it.
        presenter = createPresenter()
        ActivityTracker.register(this)
        if(shouldDeferInit()){
            return
        }
        initialize()

    }

    /**
     * 子Activity调用此方法触发延迟初始化
     */
     fun initialize() {
         AppLogger.logInfo()
     initViews()
     // initialize() must run only once: EventBus rejects registering the same subscriber twice.
     registerEventBus()
     presenter.onStart()
     if (startTime > 0) {
         val consumedTime = SystemClock.elapsedRealtime() - startTime
         // Reports elapsed milliseconds from onCreate to the end of initialize().
         if (timingListener != null) timingListener!!.onThrottledClick(consumedTime)
     }
         AppLogger.logWarning()
    }

    private val TAG = "BaseMVPActivity"


    private fun registerEventBus() {
        EventBus.getDefault().register(this)

    }


    override fun onResume() {
        super.onResume()
        if(shouldRegisterListener()){
            CountdownController.getInstance().startCountdown(this)
        }

        // Event handlers below check this flag, so dialogs only show in the foreground activity.
        resumed = true
        MobclickAgent.onResume(this)
        HomeKeyObserver.register(appContext)
        // Set on resume and cleared in onPause, so only the foreground activity receives home and
        // recent-apps keys.
        HomeKeyObserver.setListener(this)
        TaskRunner.execute("norvanex resume", { registerStateListener() }, false)
        // Only WelcomeActivity and VoiceSearchActivity are exempt: when AppConfig.KEY matches this
        // value, any other activity resuming sends the user to the home screen and ends the
        // process, so nothing after this block runs.
        if (this.javaClass.simpleName != "WelcomeActivity" && this.javaClass.simpleName != "VoiceSearchActivity" && AppConfig.KEY == "2b494e53756c664c2f44465245733572") {
            EventTracker.logCrashReset()
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            AppInitializer.appContext.startActivity(intent)
            Process.killProcess(Process.myPid())
            exitProcess(0) // 保证进程退出
        }
    }

    private fun registerStateListener() {
        AnalyticsTracker.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        MobclickAgent.onPause(this)
        HomeKeyObserver.clearListener()
        AnalyticsTracker.getInstance().unregister(this)
    }

    override fun onDestroy() {
        AnalyticsTracker.getInstance().release()
        // Guarded because an activity that defers init and never calls initialize() was never
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        ActivityTracker.unregister(this)
        presenter.onStop3()
        super.onDestroy()
    }


    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Exit is considered only when the launching intent carried FLAG_ACTIVITY_NO_USER_ACTION,
        // and only on devices reporting the fire_tv feature.
        if (intent.flags and Intent.FLAG_ACTIVITY_NO_USER_ACTION != 0) {
            if (packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
                if (ProductRegistry.getInstance().shouldExitOnLeave()) {
                    exitApp();
                }
            }
        }

    }

    /**
     * 屏蔽Tab键的按键事件
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 1. 全局拦截Tab键
        if (event.keyCode == KeyEvent.KEYCODE_TAB) {
            return true // 彻底吞掉按键事件，Activity 不会收到
        }
        return super.dispatchKeyEvent(event)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        // Reapplies the AutoSize density to resources after each configuration change.
        AutoSizeCompat.autoConvertDensityOfGlobal(resources)
    }

    open fun exitApp() {
        CountdownController.getInstance().stopCountdown()
        AppRestarter.restartApp(appContext, AppUtils.getPackageName(appContext));
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventRemoteLogin(event: RemoteLoginEvent) {
        // The sticky event is removed only when handled in the foreground; otherwise it stays and
        // is redelivered to the next subscriber that registers.
        if (resumed) {
            EventBus.getDefault().removeStickyEvent(event)
            HeartBeatPresenter(RemoteLoginCallback(this,event)).startHeartbeat(true)
        }
    }

    class RemoteLoginCallback<P : BaseView>(
        private val activity: BaseMvpActivity<P>,
        private val event: RemoteLoginEvent
    ) :
        HeartBeatView {
        override fun onHeartBeatError(errCode: String) {
            // Without a registered router the error is dropped silently.
            val router = TheRouter.get(AccountDialogRouter::class.java) ?: return
            router.showAccountDialog(activity.supportFragmentManager, event.msg)
        }

    }
    /**
     * The result is ignored; both notifiers post the same event, this one for onExchangeExpired,
     * the Alt one for showErrorMsg.
     */
    object  LoginSuccessNotifier : (LoginResult) -> Unit {
        override fun invoke(result: LoginResult) {
            // 登录成功后通知
            postLoginSuccess(result)
        }
        private fun postLoginSuccess(result: LoginResult) {
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        }
    }
    object  LoginSuccessNotifierAlt : (LoginResult) -> Unit {
        override fun invoke(result: LoginResult) {
            postLoginSuccess(result)
        }

        private fun postLoginSuccess(result: LoginResult) {
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        }
    }

    /**
     * flag为true时显示切换账户弹窗，否则重启应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeExpired(event: FlagHolder){
        if (event.flag){
            // 显示切换账户弹窗
            UserSessionManager.loggedIn = true

            val router = TheRouter.get(AccountDialogRouter::class.java)
            router ?: return
            router.showAccountDialog(supportFragmentManager, false, LoginSuccessNotifier)

        }else{
            Logger.log("ex")
            AppRestarter.restartApp(AppStartup.appContext, AppUtils.getPackageName(appContext))
        }

    }
    /**
     * 前台时显示token失效弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserTokenInvalid(event: UserTokenInvalidEvent) {
        if (resumed) {
          DialogHelper.showUserTokenInvalidDialog(supportFragmentManager)
        }
    }


    fun handleError(code: String) = showErrorMsg(code)

    fun showErrorMsg(errorCode: String, isShowDetail: Boolean = false, uri: String = "", bussType: String = "", mCode: String = "", title: String = "", cdnType: String = "") {
        // These two codes open the account dialog only when restriction is enabled; otherwise they
        // fall through to the generic message.
        if ((errorCode == "aaa100028" || errorCode == "aaa100027") && ProductRegistry.getInstance().isRestrictEnabled())  {
            // 显示切换账户弹窗
            UserSessionManager.loggedIn = true
            val router = TheRouter.get(AccountDialogRouter::class.java)
            router?.showAccountDialog(supportFragmentManager, true, LoginSuccessNotifierAlt)
        } else if (errorCode == "aaa100083") {
            // 显示切换账户弹窗
            UserSessionManager.loggedIn = true
            val router = TheRouter.get(AccountDialogRouter::class.java)
            router?.showAccountDialog(supportFragmentManager, null)
        } else if (errorCode == "aaa100094") {
            DialogHelper.showNumberLimitDialog(supportFragmentManager)
        } else {
            var errorStr = ErrorMessages.getErrorMessage(appContext, errorCode, isShowDetail)
            val simpleName = javaClass.simpleName;
            // Matching uses contains, so any subclass whose name includes HomeActivity or
            // VodDetailsActivity also reports.
            if (simpleName.contains("HomeActivity")) { //首页上报弹窗
                PlaybackReporter.reportErrorHint(
                    mCode,
                    title,
                    if (uri == "apk") "" else AuthSession.accessToken,
                    bussType,
                    cdnType,
                    ErrorMessages.getErrorMessageSimple(appContext, errorCode, isShowDetail),
                    errorCode,
                    uri
                )
            } else if (javaClass.simpleName.contains("VodDetailsActivity")) {   //媒资详情
                PlaybackReporter.reportErrorHint(
                    mCode,
                    title,
                    if (uri == "apk") "" else AuthSession.accessToken,
                    bussType,
                    cdnType,
                    ErrorMessages.getErrorMessageSimple(appContext, errorCode, isShowDetail),
                    errorCode, uri
                )
            }
            //显示弹窗
            if (!TextUtils.isEmpty(errorStr) && !isFinishing) {
                // Posting to the main looper lets callers use this from any thread; isFinishing is
                // checked at post time, not when the dialog runs.
                Handler(Looper.getMainLooper()).post {
                    ErrorDialogHelper.showErrorMsg(
                        appContext,
                        errorStr
                    )
                }
            }
        }
    }
    fun showErrorMsgWithCode(
        errorCode: Int,
        isLiveTv: Boolean,
        showTraces: Boolean?,
        errMsg: String,
        uri: String,
        bussType: String,
        mCode: String,
        title: String,
        host: String,
        cdnType: String) {
        // 获取错误信息,上报错误
        val errorStr = if(!TextUtils.isEmpty(errMsg))errMsg else ErrorMessages.getErrorMessageByCode(appContext, errorCode, isLiveTv)
        PlaybackReporter.reportErrorHint(
            mCode,
            title,
            host,
            bussType,
            cdnType,
            if (TextUtils.isEmpty(errMsg)) ErrorMessages.isErrorByCode(appContext, errorCode) else errMsg.substringBefore("-", errMsg),
            errorCode.toString(),
            uri
        )
        if (!TextUtils.isEmpty(errorStr) && !isFinishing) {
            Handler(Looper.getMainLooper()).post{ErrorDialogHelper.showErrorMsg(appContext, errorStr, showTraces)}
        }
    }



    protected fun exitOnDoubleBack() {
        // A first press, or one more than 2000 ms after the last, only shows the hint; a second
        // press within 2000 ms exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            backToast?.cancel()
            backToast = Toast.makeText(this, getString(R.string.press_again_to_exits), Toast.LENGTH_SHORT)
            backToast?.let { 
                ToastFixer.fix(it) 
            }
            backToast?.show()

            lastBackPressTime = System.currentTimeMillis()
        } else {
            // 取消提示
            backToast?.cancel()
            Logger.log("p2")
            exitApp()
            // exitApp() brings the device's home screen to the front first, then the activity
            // finishes and the default back handling runs.
            finish()
            super.onBackPressed()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun awakenVoiceAssist(event: AwakenVoiceAssistEvent) {
        if (resumed) {
            // Command -1 opens the voice dialog; any other value goes to handleVoiceAssist, which
            // does nothing here.
            if (event.commad == -1) {
                VoiceAssistManager.showVoiceDialog(this, event)
            } else {
                handleVoiceAssist(event);
            }
        }
    }
    open fun handleVoiceAssist(event: AwakenVoiceAssistEvent) {
        event.commad
    }

    fun isPresenterAttached(): Boolean {
        // Lets callers check the lateinit presenter without risking
        // UninitializedPropertyAccessException.
        return this::presenter.isInitialized
    }


    private var intervalDisposable: Disposable? = null


    fun startPeriodicReport(force: Boolean) {
        if (ProductRegistry.getInstance().isPeriodicEnabled()) {
            // The delay is drawn once per call: Random.nextLong(500) gives 0..499, so ticks land
            // every 2000..2499 ms, e.g. 2000 + 317 = 2317 ms.
            val intervalMillis = 2000L + Random.nextLong(500)
            // Only one interval runs at a time; a repeat call while it is live keeps the first
            // subscription and the force value it captured.
            if (intervalDisposable == null || intervalDisposable!!.isDisposed) {
                intervalDisposable = Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({ onTick(force, it) }, { logError(it) })
            }
        }
    }

    private fun onTick(force: Boolean, tick: Long) {
        if (AppRestarter.hasNineFlag()) {
            // Each tick while the flag holds appends another marker to serverUrl before
            // initAppState restarts the app.
            AuthSession.serverUrl = AuthSession.serverUrl + "9,"
            initAppState(force)
        } else if (AppRestarter.hasEightFlag()) {
            AuthSession.serverUrl = AuthSession.serverUrl + "8,"
            initAppState(force)
        }
    }

    /**
     * An error ends the interval with nothing logged; the disposable then reports disposed, so
     * startPeriodicReport can subscribe again.
     */
    private fun logError(throwable: Throwable?) {

    }

    fun stopPeriodicReport() {
        // The disposable is kept after dispose; startPeriodicReport checks isDisposed rather than
        // null.
        if (intervalDisposable != null && !intervalDisposable!!.isDisposed) {
            intervalDisposable!!.dispose()
        }
    }


    override fun onHomeKeyPressed() {
        // 处理 Home 键按下事件
        SystemReporter.reportKey("home", "start");
        Logger.log("home")
        exitApp()
    }

    override fun onRecentAppsPressed() {
        // 处理最近应用键按下事件
        SystemReporter.reportKey("task", "start");
    }

    fun initAppState(force: Boolean) {
        // The device tag is stored before the report service starts and the app restarts.
        PrefsManager.instance.put("key_device_tag", "1")
        startReportService()
        onAfterInit()
        Logger.log("hook")
        AppRestarter.restartApp(appContext, AppUtils.getPackageName(appContext), force)
    }
    protected fun initAppBean() {
        PlaybackReporter.setReverseSign(AuthSession.serverUrl)

        // 校准服务器时间
        if (PlaybackReporter.getSessionBean() == null) {
            // Server time is synced only when no session bean exists yet.
            PlaybackReporter.syncServerTime(0)
        }
        // 设置标签
        PlaybackReporter.getSessionBean()?.tag = AuthSession.serverUrl
        // 结束当前会话
        PlaybackReporter.endSession()
    }
    protected fun startReportService() {
        initAppBean()
        val intent = Intent(this, ReportService::class.java)
        startService(intent)
    }

    protected fun onAfterInit() {

    }

    companion object
}
