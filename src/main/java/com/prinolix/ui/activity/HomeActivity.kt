/*
 * Home screen of a remote-driven video catalogue. It builds a tab row and a ViewPager with one
 * fragment per tab, keeps the selected tab and the shown page in step, and routes D-pad keys
 * between the notification bar, the tab row and the current page. As the presenter's View2, it
 * turns auth results and error codes into new-user, tip, no-access, link-email or account dialogs.
 * It also reacts to EventBus events, and shows download progress as a text overlay on adLayout,
 * installing the APK when the download finishes. The categories list is shared by the tab adapter,
 * the pager and the page listener, so a tab's index is also its page index.
 */
package com.prinolix.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.norvanex.report.AnalyticsTracker
import com.brivotra.ui.activity.MyRecordActivity
import com.common.utils.config.ProductRegistry
import com.common.utils.device.PeriodChecker
import com.common.utils.state.EmptyHolder
import com.component.service.AccountDialogService
import com.core.layout.Logger
import com.core.layout.RxSchedulers
import com.download.util.DownloadHelper
import com.mobile.DownloadManager
import com.mobile.listener.DownloadListener
import com.mobile.update.ApkInstaller
import com.module.adapter.TabAdapter
import com.module.app.AppStartup
import com.module.basemvp.BaseMvpActivity
import com.module.bean.TabBean
import com.module.db.UmengPushDao
import com.module.dialog.AccountDisableDialog
import com.module.dialog.BlacklistTipDialog
import com.module.dialog.CommonTipDialog
import com.module.dialog.NewUserDialog
import com.module.event.ChangeUserAccountSuccessEvent
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.MsgUnReadSizeUpdateEvent
import com.module.event.RefreshTableTitleEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.event.ShowErrorMsgEvent
import com.module.event.TimeChangedEvent
import com.module.event.UsbChangedEvent
import com.module.router.AccountDialogRouter
import com.module.l.download.NetSpeedMonitor
import com.module.ui.FocusFragment
import com.module.util.ActivityLauncher
import com.module.util.DialogHelper
import com.module.util.HomeKeyObserver
import com.module.util.HttpPingRunner
import com.module.util.PropertiesManager
import com.module.util.RouteManager
import com.module.util.TabIconCache
import com.module.view.AdvertiseLayout
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.GetAuthInfoResultData
import com.rentarex.result.UserInfo
import com.pribera.auth.AuthManager
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.adapter.HomePagerAdapter
import com.prinolix.d.a.a.AuthContract
import com.prinolix.presenter.HomePresenter
import com.prinolix.ui.player.CategoryFragment
import com.prinolix.ui.player.FeaturedFragment
import com.prinolix.ui.player.FeaturedFragment2
import com.prinolix.ui.player.KidsFragment
import com.prinolix.ui.player.MoviesFragment
import com.prinolix.ui.player.SeriesFragment
import com.prinolix.ui.player.UhdFragment
import com.prinolix.view.MessagePopup
import com.prinolix.view.NotificationBar
import com.norvalio.jni.SystemReporter
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_vod_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.model.notice.NoticeManagerNew

/**
 * 主页 Activity
 */
open class HomeActivity : BaseMvpActivity<HomePresenter>(), DownloadListener, AuthContract.View2 {

    // ==================== 常量定义 ====================
    companion object {
        private const val TAG = "HomeActivity"
    }

    // ==================== 适配器 ====================
    private var tabAdapter: TabAdapter? = null
    /**
     * Gets the same fragments and categories lists in the same order, so page N shows the fragment
     * built for tab N.
     */
    private var pagerAdapter: HomePagerAdapter? = null

    // ==================== 数据源 ====================
    private val fragments = ArrayList<FocusFragment<*>>()
    /**
     * Index of the page last reported by onPageSelected. The page listener reads it to clear the
     * old tab's selected flag. Each fragment's focusListener reads it to put the tab row back on
     * the current tab.
     */
    private var selectedTab = 0

    // 授权管理器
    private var authManager: AuthManager? = null

    // 免费数据
    private lateinit var freeData: GetAuthInfoResultData

    /**
     * Last tip dialog returned by DialogHelper.showCommonTipDialog from showTipDialog or
     * showLinkEmailDialog. showError sets it to null after dismissing the "CommonTipDialog" tag.
     * showNoAccessTip does not store its dialog here.
     */
    private var dialog: CommonTipDialog? = null

    // 上次按键码
    private var lastKeyCode = 0

    // 路由检测错误状态监听器
    private val errorStateListener = ErrorStateListener(this)

    // ==================== 生命周期方法 ====================

    override fun shouldDeferInit(): Boolean = true


    /**
     * setupTabs may insert the UHD tab into categories. setupPager creates one page per entry, so
     * that insert has to happen before categories is read there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化网络监控
        NetSpeedMonitor.init(this)

        setupTabs()                 // TAB 列表
        setupGuideCallback()        // 引导回调

        // 空闲时执行初始化
        Looper.myQueue().addIdleHandler {
            // The handler returns false, so the looper removes it after its first call.
            // initialize() therefore runs once, the first time the main queue has no pending
            // messages.
            initialize()
            false // 只执行一次
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vod_home
    }

    /**
     * Wires the tab listener, builds the pager and maps notification-bar icon positions to
     * destinations. It also registers this activity as a download listener, which onDestroy
     * removes again.
     */
    override fun initViews() {
        // 设置TAB点击监听
        tabAdapter?.setOnTabListener(tabListener)
        setupPager()

        // 初始化通知栏控件
        findViewById<NotificationBar?>(R.id.mNotificationBar)?.setOnIconClickListener { position ->
            when (position) {
                // Icon positions 0 to 6 come from NotificationBar; a position outside that range
                // matches no branch and does nothing.
                0 -> {
                    // 搜索按钮
                    ActivityLauncher.startActivityWithExtras(
                        appContext,
                        VodSearchActivity::class.java
                    ) { intent ->
                        intent.putExtra("vod_type", "")
                    }
                }

                1 -> TheRouter.build("http://module_mine/UserCenterActivity").navigation(this, null)

                // Opens the record screen with tab_selection set to the name of TabType.HISTORY,
                // so it starts on that tab.
                2 -> ActivityLauncher.startActivityWithExtras(this, MyRecordActivity::class.java, null) { intent ->
                    intent.putExtra("tab_selection", MyRecordActivity.TabType.HISTORY.toString())
                }

                3 -> MessagePopup(this).show()

                // The purchase route receives type "0" as a string extra.
                4 -> TheRouter.build("http://module_mine/PurchaseActivity").withString("type", "0").navigation(this, null)

                5 -> TheRouter.build("http://download/DownloadActivity").navigation(this, null)

                6 -> {
                    // 筛选按钮
                    ActivityLauncher.startActivityForTv(appContext, FilterActivity::class.java)
                }
            }
        }

        // 注册下载监听
        DownloadManager.getInstance().addListener(this)
    }

    /**
     * The activity is passed for both constructor parameters; it implements AuthContract.View2,
     * whose methods below receive the presenter's results.
     */
    override fun createPresenter(): HomePresenter {
        return HomePresenter(this, this)
    }

    // ==================== 初始化方法 ====================

    /**
     * 初始化UHD分类位置
     */
    private val uhdIndex by lazy {
        // Position where setupTabs inserts the UHD tab. With isUhdAfterFeatured true it is 1,
        // giving Featured, UHD, Movies, and so on. Otherwise it is 0 and UHD becomes the first
        // tab.
        if (ProductRegistry.getProductAdapter().isUhdAfterFeatured()) 1 else 0
    }

    /**
     * 初始化分类列表
     */
    protected val categories by lazy {
        // Mutable list of the six base tabs in display order. setupPager compares each title to
        // the same string resources to choose a fragment, so a title here is also the key for its
        // page.
        arrayListOf(
            TabBean(resources.getString(R.string.home_category_featured)),
            TabBean(resources.getString(R.string.home_category_movies)),
            TabBean(resources.getString(R.string.home_category_series)),
            TabBean(resources.getString(R.string.home_category_kids), R.mipmap.icon_navigation_title_kids),
            TabBean(resources.getString(R.string.home_category_anime)),
            TabBean(resources.getString(R.string.home_category_showtime))
        )
    }

    // ==================== 设置方法 ====================

    /**
     * 设置TAB列表
     */
    private fun setupTabs() {
        // With UHD enabled the list grows to seven entries, and every tab after uhdIndex moves one
        // position to the right.
        if (ProductRegistry.getProductAdapter().isUhdEnabled()) {
            categories.add(
                uhdIndex, TabBean(
                    resources.getString(R.string.home_category_uhd),
                    R.mipmap.icon_navigation_title_uhd
                )
            )
        }

        // The adapter is created with the final list, including any UHD insert, and attached to
        // mGridTab at once.
        tabAdapter = TabAdapter(appContext).apply {
            updateTabs(categories)
            mGridTab.setAdapter(this)
        }
    }

    /**
     * 设置引导回调
     */
    private fun setupGuideCallback() {
        findViewById<NotificationBar?>(R.id.mNotificationBar)?.let { notificationBar ->
            notificationBar.setOnGuideCallback { guideView ->
                guideView.post {
                }
            }
        }
    }

    /** The fragment of a tab this screen does not know (the home shell's live, free and match tabs). */
    protected open fun tabFragment(title: String): FocusFragment<*>? = null

    /**
     * 设置ViewPager
     */
    private fun setupPager() {
        // 将 Fragment 实例添加到列表中
        categories.forEach { tab ->
            val title = tab.titleStr
            // The first matching title wins. A title no branch knows goes to tabFragment, which
            // returns null here. When that happens no page is added, so fragments can be shorter
            // than categories; onKeyDown checks currentItem against fragments.size before
            // indexing.
            when {
                title == resources.getString(R.string.home_category_featured) -> fragments.add(FeaturedFragment2())
                title == resources.getString(R.string.home_category_movies) -> fragments.add(MoviesFragment())
                title == resources.getString(R.string.home_category_series) -> fragments.add(SeriesFragment())
                title == resources.getString(R.string.home_category_kids) -> fragments.add(KidsFragment())
                title == resources.getString(R.string.home_category_anime) -> fragments.add(FeaturedFragment())
                title == resources.getString(R.string.home_category_showtime) -> fragments.add(CategoryFragment())
                title == resources.getString(R.string.home_category_uhd) -> fragments.add(UhdFragment())
                else -> tabFragment(title)?.let { fragments.add(it) }
            }
        }

        // 将 fragments 和分类传递给 adapter
        pagerAdapter = HomePagerAdapter(supportFragmentManager, this).apply {
            // Hands the pager both lists; HomePagerAdapter pairs them by index.
            updateData(fragments, categories)
        }

        mViewPager.apply {
            adapter = pagerAdapter
            Logger.log("i")
            // Page 0 is set before pageListener is attached at the end of this block, so
            // onPageSelected does not fire for it.
            currentItem = 0

            // Because the listener is attached later, the column image for the first tab is set
            // here by hand; later pages get theirs from onPageSelected.
            adLayout.setColumnUrl(
                TabIconCache.getTabIconUrlForTitle(
                    categories[0].titleStr,
                    appContext
                )
            )

            // From here on, each page change runs onPageSelected: tab highlight, selectedTab, then
            // the column image.
            addOnPageChangeListener(pageListener)
        }

        // 设置FocusListener
        fragments.forEach { fragment ->
            fragment.focusListener = {
                tabAdapter?.setHasSelection(false)
                mGridTab.requestFocus()
                mGridTab.setSelectedPositionSmooth(selectedTab)
            }
        }

        // 请求焦点到TAB
        mGridTab.post {
            // Posted so the focus request runs after the current message, once the pager and
            // listeners above are in place.
            mGridTab.requestFocus()
        }
    }

    // ==================== ViewPager页面监听器 ====================

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // When a tab has focus, the tab row shows its own selection. Only when focus is elsewhere,
        // such as inside a page, does this scroll the row and move the isSelected flag by hand.
        override fun onPageSelected(position: Int) {
            Logger.log(1, "b$position")

            // 只在 TAB 未聚焦时才滚动 TAB
            if (mGridTab.focusedChild == null) {
                mGridTab.smoothScrollToPosition(position)

                // 取消当前TAB选择
                mGridTab.layoutManager?.findViewByPosition(selectedTab)?.isSelected = false
                // 选择新TAB
                mGridTab.layoutManager?.findViewByPosition(position)?.isSelected = true
            }

            // Updated on every page change, even when the tab row has focus, so the fragments'
            // focusListener restores the right tab.
            selectedTab = position

            // The column image follows the title of the selected tab; for example, page 2 uses the
            // URL stored for categories[2].
            adLayout.setColumnUrl(
                TabIconCache.getTabIconUrlForTitle(
                    categories[position].titleStr,
                    appContext
                )
            )
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    // ==================== TAB监听器 ====================

    private val tabListener = object : TabAdapter.OnTabListener {
        // A click hands focus to the pager and switches to the clicked page; setHasSelection(true)
        // marks that the tab row no longer holds focus.
        override fun onTabClick(position: Int) {
            tabAdapter?.setHasSelection(true)
            mViewPager.requestFocus()
            mViewPager.currentItem = position
        }

        override fun onTabFocusChange(position: Int, hasFocus: Boolean) {
            // Moving focus along the tab row switches pages at once. Since the row then has focus,
            // onPageSelected skips its own scroll.
            if (hasFocus) mViewPager.currentItem = position
        }
    }

    // ==================== 按键事件处理 ====================

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.log(2, "c${keyCode}")
        // Keys go first to the local rules below, then to the current fragment, and only then to
        // the base class.
        var handled = false

        // 本地导航处理
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> if (event.action == KeyEvent.ACTION_DOWN) {
                // MENU is consumed only when AuthManager reports that it confirmed a notice; with
                // no authManager it falls through.
                handled = authManager?.confirmNotice() ?: false
                if (handled) return true
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                when {
                    // TAB → 通知栏
                    mGridTab.focusedChild != null -> {
                        // Which bar button gets focus depends on the tab. A certified user on tab
                        // 0, 1 or 2 lands on membership and on any later tab on search. Others
                        // reach membership only from tab 0 or 1. For example, tab 2 goes to
                        // membership for a certified user and to search for anyone else.
                        tabAdapter?.setHasSelection(true)
                        // 根据用户身份请求特定按钮焦点
                        val notificationBar = findViewById<NotificationBar>(R.id.mNotificationBar)
                        if (UserSessionManager.isCertifiedUser()) {
                            if (isTabFocused(0) || isTabFocused(1) || isTabFocused(2)) {
                                notificationBar.requestMembershipFocus()
                            } else {
                                notificationBar.requestSearchFocus()
                            }
                        } else {
                            if (isTabFocused(0) || isTabFocused(1)) {
                                notificationBar.requestMembershipFocus()
                            } else {
                                notificationBar.requestSearchFocus()
                            }
                        }
                        handled = true
                    }
                }
            }

            // The notification bar is checked before the tab row, so DOWN moves bar to tabs and
            // tabs to page one step at a time.
            KeyEvent.KEYCODE_DPAD_DOWN -> when {
                // 通知栏 → TAB（先检查，优先级更高）
                mNotificationBar.focusedChild != null -> {
                    tabAdapter?.setHasSelection(false)
                    mGridTab.requestFocus()
                    handled = true
                }
                // TAB → 内容区
                mGridTab.focusedChild != null -> {
                    tabAdapter?.setHasSelection(true)
                    mViewPager.requestFocus()
                    handled = true
                }
            }
        }

        // 委托给当前Fragment
        if (!handled && mViewPager.currentItem < fragments.size) {
            if (fragments[mViewPager.currentItem].isFocusEnabled()) {
                handled = fragments[mViewPager.currentItem].handleKeyEvent(keyCode, event)
            }
        }

        // Anything left unhandled still reaches the default activity handling.
        return handled || super.onKeyDown(keyCode, event)
    }

    /**
     * 检查 TAB 是否聚焦
     */
    private fun isTabFocused(position: Int): Boolean {
        // False when the layout manager is missing or the tab at that position is not laid out.
        return mGridTab.layoutManager?.findViewByPosition(position)?.hasFocus() ?: false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    // ==================== View2接口实现（数据展示） ====================

    override fun showAuthInfo(result: GetAuthInfoResult) {
        Logger.log("k")
        // Requires result.data. The value is kept in freeData, which showError reuses when the
        // cached auth info has no data.
        freeData = result.data!!
        // The new-user path needs all four exact values: getFreeAuthFlag "yes", userIdentity "1",
        // hasPay "0" and hasFreeAuth "0". Then the auth is refreshed, or the new-user dialog is
        // shown when the product enables it. The method then returns before any auth check. A
        // single differing value, such as hasPay "1", falls through.
        if (freeData.getFreeAuthFlag == "yes") {
            if (freeData.userIdentity == "1") {
                if (freeData.hasPay == "0") {
                    if (freeData.hasFreeAuth == "0") {
                        val adapter= ProductRegistry.getProductAdapter()
                        if (!adapter.isNewUserDialogEnabled()) {
                            presenter.refreshAuthInfo()
                        } else {
                            val dialog = NewUserDialog()
                            dialog.show(supportFragmentManager, "NewUserFirstDialog")
                        }
                        return
                    }
                }
            }
        }

        // Only products with auth checks enabled rebuild authManager and check access; otherwise
        // nothing else happens here.
        if (ProductRegistry.getProductAdapter().isAuthCheckEnabled()) {
            // 关闭对话框
            DialogHelper.dismissDialog(supportFragmentManager, "CommonTipDialog")
            findViewById<NotificationBar?>(R.id.mNotificationBar)?.updateVipState()

            val data = result.data
            // A personal identity gets the link-email dialog and returns, so any previous
            // authManager stays in place.
            if (UserSessionManager.isPersonalIdentity()) {
                showLinkEmailDialog(false)
                return
            }

            // 处理授权对话框
            if (authManager != null) authManager!!.dismissAll()

            // 安全获取用户信息
            val type = data?.type
            val tips = data?.tips
            // A missing remainingDays is passed to AuthManager as 0.
            val days = data?.remainingDays ?: 0
            val userId = UserSessionManager.getUserInfo()?.userId

            // Replaces the manager dismissed just above. The MENU key, onResume and onDestroy all
            // act on this latest instance.
            authManager = AuthManager(this, type, tips, days, userId)

            // 检查访问权限
            val userInfo = UserSessionManager.getUserInfo()
            val adapter = ProductRegistry.getProductAdapter()
            // Account type "2" without guest play gets the no-access tip, but the new authManager
            // has already been created.
            if (userInfo?.accountType == "2" && !adapter.isGuestPlayAllowed()) {
                showNoAccessTip()
            }
        }
    }

    override fun showError(error: String?) {
        // Shadows the parameter so an error code can be replaced by its localized message before
        // it is shown.
        var error = error
        // The cached auth info refreshes freeData when it holds data (a failed request is stored
        // without). Otherwise the value from the last showAuthInfo is used; as a lateinit, it
        // throws if neither has set it.
        if (AuthSession.getAuthInfo()?.data != null) {
            freeData = AuthSession.getAuthInfo()?.data!!
        }
        // Same new-user gate as in showAuthInfo; when it matches, no error dialog is shown.
        if (freeData.getFreeAuthFlag == "yes") {
            if (freeData.userIdentity == "1") {
                if (freeData.hasPay == "0") {
                    if (freeData.hasFreeAuth == "0") {
                        val adapter = ProductRegistry.getProductAdapter()
                        if (!adapter.isNewUserDialogEnabled()) {
                            presenter.refreshAuthInfo()
                        } else {
                            val dialog = NewUserDialog()
                            dialog.show(supportFragmentManager, "NewUserFirstDialog")
                        }
                        return
                    }
                }
            }
        }
        if (ProductRegistry.getProductAdapter().isAuthCheckEnabled()) {
            // 关闭对话框
            DialogHelper.dismissDialog(supportFragmentManager, "CommonTipDialog")
            // The tip dialog was just dismissed by tag; clearing the field keeps it from pointing
            // at a closed dialog.
            dialog = null
            findViewById<NotificationBar>(R.id.mNotificationBar)?.updateVipState()

            val userInfo = UserSessionManager.getUserInfo()
            val adapter = ProductRegistry.getProductAdapter()
            // Unlike showAuthInfo, this returns after the no-access tip, so no error-code dialog
            // follows.
            if (userInfo?.accountType == "2" && !adapter.isGuestPlayAllowed()) {
                showNoAccessTip()
                return
            }

            // 显示对话框
            val AuthInfoResult = AuthSession.getAuthInfo()
            val showFlag = AuthInfoResult?.data?.showFlag
            val renewFlag = AuthInfoResult?.data?.renewFlag

            // The remind-later button is hidden only when both showFlag and renewFlag are "1". For
            // example, showFlag "1" with renewFlag "0" keeps remind-later and picks the local
            // message variant.
            val hideRemindLater = showFlag == "1" && renewFlag == "1"
            val remindLater = !hideRemindLater

            // Only the three codes below produce a dialog. A null or any other code shows nothing
            // on this branch beyond the VIP-state refresh.
            if (error != null) {
                when (error) {
                    "portal100042" -> {
                        // The cached user is marked as paid before the dialog is shown.
                        UserSessionManager.getUserInfo()?.hasPay = "1"
                        error = if (hideRemindLater) {
                            getString(R.string.auth_tip_vip_over_due)
                        } else {
                            getString(R.string.auth_tip_vip_over_due_local)
                        }

                        val btnName = getString(R.string.personal_renewal_now)
                        showTipDialog(error, remindLater, btnName)
                    }
                    "portal100041", "aaa100048" -> {
                        // The cached user is marked as unpaid before any dialog is shown.
                        UserSessionManager.getUserInfo()?.hasPay = "0"
                        error = if (hideRemindLater) {
                            getString(R.string.auth_tip_not_vip)
                        } else {
                            getString(R.string.auth_tip_not_vip_local)
                        }

                        // Personal identities get the link-email dialog instead of the membership
                        // tip; hasPay has already been changed above.
                        if (UserSessionManager.isPersonalIdentity()) {
                            showLinkEmailDialog(false)
                            return
                        }

                        val btnName = getString(R.string.personal_join_membership)
                        showTipDialog(error, remindLater, btnName)
                    }
                }
            }
        } else {
            // Without auth checks, the user is marked unpaid and the raw error text is shown under
            // the "apk" uri; a null error becomes an empty string.
            val userInfo: UserInfo? = UserSessionManager.getUserInfo()
            userInfo?.apply {
                hasPay = "0"
            }
            showErrorMsg(error ?: "", uri = "apk")
        }
    }

    override fun showToast(areaFlag: String) {
        // Despite the name, this shows the area-flag text view with the given text, or hides it
        // with GONE for an empty string.
        val area = findViewById<TextView>(R.id.mTextAreaFlag)
        if (areaFlag.isNotEmpty()) {
            area.visibility = View.VISIBLE
            area.text = areaFlag
        } else {
            area.visibility = View.GONE
        }
    }

    override fun showMessage(error: String) {
        // Errors from the presenter are shown with the heartbeat API path as their uri.
        showErrorMsg(error, uri = "/api/portalCore/v3/heartbeat")
    }

    // ==================== 对话框方法 ====================

    private fun showTipDialog(error: String, remindLater: Boolean, okBtnName: String) {
        val cancelBtnName = getString(R.string.tip_handle_later)
        // Stored in dialog so showError can drop the reference; cancelableOnBack false keeps BACK
        // from closing it.
        dialog = DialogHelper.showCommonTipDialog(
            supportFragmentManager,
            error,
            okBtnName,
            cancelBtnName,
            remindLater,
            object : CommonTipDialog.Callback2 {
                override fun onFirstClick(dialog: CommonTipDialog) {
                }

                override fun onSecondClick(dialog: CommonTipDialog) {
                }
            },
            cancelableOnBack = false
        )
    }

    private fun showLinkEmailDialog(show: Boolean) {
        // The first button is labelled for account binding and the second for login; only the
        // second does anything, opening the account dialog with remind-later enabled.
        dialog = DialogHelper.showCommonTipDialog(
            supportFragmentManager,
            appContext.getString(R.string.play_not_link_email),
            appContext.getString(R.string.account_binding),
            appContext.getString(R.string.account_login),
            false,
            object : CommonTipDialog.Callback2 {
                override fun onFirstClick(dialog: CommonTipDialog) {

                }

                override fun onSecondClick(dialog: CommonTipDialog) {
                    showAccountDialog(true)
                }
            },
            cancelableOnBack = false
        )
        if (show) {
            dialog?.show(supportFragmentManager, "CommonTipDialog")
            dialog = null
        }
    }

    /**
     * Uses an empty first-button label and remindLater true, and the dialog is not stored in the
     * dialog field.
     */
    private fun showNoAccessTip() {
        val content = getString(R.string.auth_tip_no_access_play)
        val btnName = getString(R.string.tip_handle_later)
        DialogHelper.showCommonTipDialog(
            supportFragmentManager,
            content,
            "",
            btnName,
            true,
            object : CommonTipDialog.Callback2 {
                override fun onFirstClick(dialog: CommonTipDialog) {
                }

                override fun onSecondClick(dialog: CommonTipDialog) {
                }
            }
        )
    }

    /**
     * 更新封面装饰 Logo（根据节日活动）
     */
    private fun updateCoverLogo() {
        // The periods are checked in the order 1, 2, 3 and the first match sets the image. With
        // none active the cover is hidden. onResume calls this, so a change of period shows after
        // the next resume.
        val ivLogoCover = findViewById<ImageView>(R.id.mIvLogoCover)

        when {
            // 万圣节活动（优先级最高）
            PeriodChecker.isInPeriod(1) -> {
                ivLogoCover.setImageResource(R.mipmap.icon_cover_halloween)
                ivLogoCover.visibility = View.VISIBLE
            }
            // 圣诞节活动
            PeriodChecker.isInPeriod(2) -> {
                ivLogoCover.setImageResource(R.mipmap.icon_cover_christmas)
                ivLogoCover.visibility = View.VISIBLE
            }
            // 过年活动
            PeriodChecker.isInPeriod(3) -> {
                ivLogoCover.setImageResource(R.mipmap.icon_cover_newyear)
                ivLogoCover.visibility = View.VISIBLE
            }
            // 其他情况隐藏
            else -> {
                ivLogoCover.visibility = View.GONE
            }
        }
    }

    // ==================== 事件处理方法 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTimeChanged(event: TimeChangedEvent) {
        // Runs on the main thread because it updates the bar's clock view.
        findViewById<NotificationBar?>(R.id.mNotificationBar)?.updateTime()
    }

    @Subscribe
    fun refreshUerInfoDisplayMessage(event: RefreshUerInfoDisplayEvent) {
        // No threadMode is given, so EventBus calls this on the posting thread; posters must be on
        // the main thread because it updates views.
        findViewById<NotificationBar?>(R.id.mNotificationBar)?.updateVipState()
        if (event.userIdentityChanged) {
            // Another event is posted only when the user identity changed, and any open
            // CommonTipDialog is then closed.
            EventBus.getDefault().post(ChangeUserAccountSuccessEvent())
            DialogHelper.dismissDialog(
                supportFragmentManager,
                "CommonTipDialog"
            )
        }
    }

    @Subscribe
    fun handleExchangeSuccess(event: EmptyHolder) {
        // Both presenter requests are sent only when user info is cached; without a user the event
        // is ignored.
        if (UserSessionManager.getUserInfo() != null) {
            presenter.fetchActiveInfo()
            presenter.loadDeviceTag()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventShowErrorMsg(event: ShowErrorMsgEvent) {
        // Removing the sticky event first means it is handled once, even if it was posted before
        // this activity registered.
        EventBus.getDefault().removeStickyEvent(event)

        // 请求邮箱信息后处理错误
        PropertiesManager.requestEmail {
            // 页面结束时不弹出提示
            if (!this@HomeActivity.isFinishing) {
                // Handling waits for the email request to call back; by then the activity may be
                // finishing, and then no dialog is shown.
                handleErrorMsgForActivity(event)
            }
        }
    }

    private fun handleErrorMsgForActivity(event: ShowErrorMsgEvent) {
        val code = event.errorCode

        // This code clears the stored credentials. The account dialog opens only after
        // AccountDialogService's dialog calls back; without that service, nothing is shown.
        if (code == "aaa100022") {
            UserSessionManager.clearCredentials()
            val dialogService = TheRouter.get(AccountDialogService::class.java) ?: return
            dialogService.show(supportFragmentManager) {
                showAccountDialog(false)
            }
            return
        }

        // Account-error codes never reach handleOtherErrorCode; they end in the blacklist or
        // account dialog below.
        val isAccountError = code == "aaa100082" || code == "portal100054"
                || code == "aaa100004" || code == "aaa100017"
                || code == "aaa100018" || code == "portal100024"
        // Other codes go to the generic handlers when a user is cached, when not logged in, or for
        // EA17 and portal200001. For example, EA7 with cached user info starts the route check.
        // EA7 while logged in but with no user info falls through to the account dialog.
        if (!isAccountError && (UserSessionManager.getUserInfo() != null
                    || !AuthSession.isLoggedIn()
                    || code == "EA17"
                    || code == "portal200001")
        ) {
            // EA16 on this path shows the not-supported dialog and nothing else.
            if (code == "EA16") {
                DialogHelper.showNotSupportDialog(supportFragmentManager)
                return
            }

            // 处理其他错误码
            handleOtherErrorCode(code, event)
            return
        }

        // Blacklist codes show their dialog first and open the account dialog only on confirm;
        // every other account error opens it at once.
        if (code == "aaa100017" || code == "aaa100018" || code == "portal100024") {
            DialogHelper.showBlackListDialog(
                supportFragmentManager,
                object : BlacklistTipDialog.DialogCallback {
                    override fun onConfirm() {
                        showAccountDialog(false)
                    }
                })
        } else {
            showAccountDialog(false)
        }
    }

    private fun handleOtherErrorCode(code: String, event: ShowErrorMsgEvent) {
        when (code) {
            "EA17", "portal200001" -> {
                isPresenterAttached()
            }

            "aaa100004", "aaa100019",
            "aaa100040" -> {
                // These codes show the account-disabled dialog.
                showDisenableDialog()
            }

            "EA7", "EA9" -> {
                // EA7 and EA9 start a route check over the default ping hosts and all CDN URLs,
                // passing the code in two parameters. The loading view and errorStateListener are
                // set after it.
                RouteManager.setRouteInfo(
                    HttpPingRunner.getDefaultHosts(),
                    CdnAuthHelper.getAllUrls(),
                    true,
                    "",
                    code,
                    code
                )
                RouteManager.showLoading(appContext)
                RouteManager.setListener(errorStateListener)
            }

            else -> {
                // Any other code is shown with the event's uri and reported to analytics.
                showErrorMsg(code, uri = event.uri)
                AnalyticsTracker.getInstance().reportError()
            }
        }
    }

    private fun showDisenableDialog() {
        // Skipped while finishing, so no dialog is added to a screen that is closing.
        if (isFinishing) return
        val dialog = AccountDisableDialog()
        // The message text is formatted with the email from PropertiesManager.
        val content = getString(R.string.account_disenable, PropertiesManager.resolveEmail())
        dialog.setDialogContent(getString(R.string.login_failed), content)
        dialog.show(supportFragmentManager, "AccountDisenableDialog")
    }

    // ==================== 生命周期方法 ====================

    override fun onResume() {
        super.onResume()
        // Posting here triggers handleMessageUpdateEvent below, so the unread badge is recounted
        // on every resume.
        EventBus.getDefault().post(MsgUnReadSizeUpdateEvent())

        // Android P+ 使用调度延迟关闭
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only on Android P and later does a resume schedule the dismissal of AuthManager's
            // dialogs.
            authManager?.scheduleDismiss()
        }

        // 更新活动封面 Logo
        updateCoverLogo()
    }

    /**
     * 消息未读数更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageUpdateEvent(event: MsgUnReadSizeUpdateEvent) {
        // The count is read on an IO thread and set on the bar on the main thread; a failure only
        // prints its stack trace.
        Observable.fromCallable { UmengPushDao().queryMessageUnReadSize() }
            .compose(RxSchedulers.ioToMain<Int>())
            .subscribe(
                { integer -> mNotificationBar.setMsgNumber(integer) },
                { throwable -> throwable.printStackTrace() }
            )
    }

    /**
     * 刷新TAB信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshTableMessage(event: RefreshTableTitleEvent) {
        tabAdapter?.let {
            // The tab list is redrawn only while its images are not yet loaded; the sticky event
            // is removed either way.
            if (!it.isImageLoaded()) {
                it.notifyDataSetChanged()
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onBackPressed() {
        // BACK never goes straight to the default handler; it goes through the inherited
        // double-back exit.
        exitOnDoubleBack()
    }

    private fun showAccountDialog(remindLater: Boolean) {
        // Without an AccountDialogRouter nothing is shown. A finished login posts
        // LoginSuccessRequestDataEvent with the router's result as the last argument.
        val dialogRouter = TheRouter.get(AccountDialogRouter::class.java) ?: return
        dialogRouter.show(supportFragmentManager, remindLater) {
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(false, true, it))
        }
    }

    override fun onDestroy() {
        // 释放网络监控
        NetSpeedMonitor.stopMonitoring()
        // Undoes the addListener from initViews, so the download manager no longer calls back into
        // this activity.
        DownloadManager.getInstance().removeListener(this)
        NoticeManagerNew.getInstance().closeNotice()
        if (null != authManager) {
            // Closes any dialogs of the last AuthManager from showAuthInfo.
            authManager!!.dismissAll()
        }
        stopPeriodicReport()
        // Resets the route manager, which handleOtherErrorCode may have given errorStateListener.
        RouteManager.reset(true)
        DownloadHelper.getInstance(this).release()
        HomeKeyObserver.unregister(this)
        // All releases run before the base class's onDestroy.
        super.onDestroy()
    }

    // ==================== USB事件处理 ====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUsbChanged(event: UsbChangedEvent) {
        // A USB change shows the download area in the notification bar.
        findViewById<NotificationBar?>(R.id.mNotificationBar)?.showDownloadLayout()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A long press sets lastKeyCode to that key, so its repeated downs match and are not
        // reported again.
        if (event.isLongPress) lastKeyCode = event.keyCode

        // Only the first down of a key reports "start". For key K, the first down sets lastKeyCode
        // to K and later repeats of K are skipped. The up reports "stop" and resets to 0, so the
        // next press of K starts again.
        if (event.keyCode != lastKeyCode && event.action == KeyEvent.ACTION_DOWN) {
            lastKeyCode = event.keyCode
            SystemReporter.reportKey(event.keyCode.toString(), "start")
        } else if (event.action == KeyEvent.ACTION_UP) {
            lastKeyCode = 0
            SystemReporter.reportKey(event.keyCode.toString(), "stop")
        }

        // Reporting never consumes a key; every event still goes to normal dispatch.
        return super.dispatchKeyEvent(event)
    }

    /** 路由检测错误状态监听器 */
    private class ErrorStateListener(private val activity: HomeActivity) : RouteManager.RouteListener {

        override fun onRouteResult(isSuccess: Boolean, haveErrorCode: Boolean, errorCode: String) {
            // Every route result, success or not, is reported as an error; the arguments are not
            // read.
            AnalyticsTracker.getInstance().reportError()
        }

        override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
            // 这里暂时不需要处理按键
        }
    }

    // ==================== 下载进度回调 ====================

    override fun onDownloadStart() {
        // Nothing is shown when this layout has no adLayout view.
        findViewById<AdvertiseLayout?>(R.id.adLayout) ?: return

        val mTextView = TextView(this).apply {
            // Text size and margins are scaled to screen size by AutoUtils, and the label sits in
            // the bottom-right corner.
            setTextColor(resources.getColor(R.color.color_main))
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30).toFloat())
        }

        val lp = AutoFrameLayout.LayoutParams(
            AutoFrameLayout.LayoutParams.WRAP_CONTENT,
            AutoFrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.RIGHT
            rightMargin = AutoUtils.getPercentWidthSize(60)
            bottomMargin = AutoUtils.getPercentWidthSize(60)
        }

        // The label is kept in adLayout.tag; the progress, finish and failure callbacks find it
        // there.
        adLayout.tag = mTextView
        adLayout.addView(mTextView, lp)
    }

    override fun onDownloadProgress(downloadedSize: Long, totalSize: Long) {
        val mTextView = adLayout?.tag as? TextView

        // Integer percent with the multiply done first, for example 512 of 2048 gives 51200 / 2048
        // = 25. The text becomes the notify string followed by "25%".
        var progress = downloadedSize * 100 / totalSize
        val normal = appContext.getString(R.string.download_ing_notify)
        val text = String.format("%s%d%%", normal, progress)

        // Without a label from onDownloadStart, the formatted text is dropped.
        if (null == mTextView) {
            return
        }

        // Parsed as HTML, so any markup in the notify string is rendered.
        mTextView.text = Html.fromHtml(text)
    }

    override fun onDownloadFinished() {
        val mTextView = adLayout?.tag as? TextView
        // The label is removed and the tag cleared before the APK is installed from its download
        // path.
        mTextView?.let { adLayout?.removeView(it) }
        adLayout?.tag = null

        ApkInstaller.installApk(appContext, ApkInstaller.getApkPath(appContext, AppStartup.getApkName()))
    }

    override fun onDownloadFailed(e: Exception) {
        // On failure the label is removed and no install follows.
        val mTextView = adLayout?.tag as? TextView
        mTextView?.let { adLayout?.removeView(it) }

        adLayout?.tag = null
    }

}
