/*
 * Shows the user center's personal page on a TV-style focus UI: account details, membership
 * status, a short history row, shortcut tiles, settings rows and the content-restriction switch.
 * initViews wires the listeners and calls refreshPersonalInfo. That method reads
 * UserSessionManager and AuthSession and fans out to the guest or logged-in layout, updateVipState
 * and the history loader. Views are looked up through findView and kept in viewCache until
 * onDestroyView clears it. Clicks open other screens or dialogs. Logout, login and restriction
 * changes come back through presenter callbacks, dialog callbacks and EventBus events, and each
 * ends in refreshPersonalInfo or refreshRestrictSwitch.
 */
package com.brivotra.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.report.AnalyticsTracker
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils
import com.common.utils.event.ExchangeSuccessEvent
import com.component.account.AccountDialogService
import com.core.layout.DrawableUtils
import com.core.layout.RxSchedulers
import com.brivotra.R
import com.brivotra.adapter.PersonalHistoryAdapter
import com.brivotra.contract.content.MessageContract
import com.brivotra.presenter.AuthPresenter
import com.brivotra.ui.activity.AccountSecurityActivity
import com.brivotra.ui.activity.MyRecordActivity
import com.brivotra.ui.activity.SettingsActivity
import com.brivotra.ui.activity.UserCenterActivity
import com.brivotra.ui.dialog.LogoutDialog
import com.brivotra.view.PersonalBlockLayout
import com.brivotra.vod.VodDao
import com.module.basemvp.BaseMvpActivity
import com.module.bean.Album
import com.module.childlock.dialog.InputPasswordDialog
import com.module.childlock.dialog.SetPasswordDialog
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.codeprop.AppConfig
import com.module.event.AccountLogoutEvent
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.event.UpdateRestrictStateEvent
import com.module.ui.FocusFragment
import com.module.ui.activity.WebActivity
import com.module.util.ActivityLauncher
import com.module.util.DialogHelper
import com.module.util.EventTracker
import com.module.util.PhoneUtils
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.AutoFocusedTextView
import com.module.view.GuideDialog
import com.module.view.LoadingView
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.GetAuthInfoResultData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.therouter.TheRouter
import com.widget.utils.SimpleItemDecoration
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter-backed fragment that serves as its own click, focus, hover and key listener for the
 * views wired in bindClickListeners. It implements MessageContract.View so the presenter side can
 * report logout results and errors. The host activity must be a UserCenterActivity, because
 * initViews casts to it without a check.
 */
class PersonalFragment : FocusFragment<MessageContract.Presenter>(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    View.OnHoverListener,
    View.OnKeyListener,
    MessageContract.View {

    // ==================== 常量/缓存 ====================
    private val TAG = "PersonalFragment"
    private var keepState = true
    /**
     * Spacing for the horizontal history row, scaled by AutoUtils from 40 units of screen width.
     * It is created on first access in initViews.
     */
    private val itemDecoration: SimpleItemDecoration by lazy {
        SimpleItemDecoration(AutoUtils.getPercentWidthSize(40), true, false)
    }
    /**
     * One adapter instance is shared by the RecyclerView and AlbumListObserver, which replaces its
     * items on each load.
     */
    private val albumAdapter: PersonalHistoryAdapter by lazy { PersonalHistoryAdapter() }
    /**
     * Both formats use Locale.US, so server date strings parse with ASCII digits whatever the
     * device locale is. dateFormat reads day-only fields such as invalidTime, and dateTimeFormat
     * reads activeTime. Both are used only from the UI methods here.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Maps a view id to its looked-up view. findView fills it and onDestroyView empties it.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // ==================== 状态 ====================
    private var albumSource: VodDao? = null
    /**
     * Set from UserCenterActivity.registerStateListener in initViews, and forced to true by
     * focusCrSwitch. When true, showLoggedInInfo skips refreshBlocks and focus changes do not
     * auto-scroll the page. Finishing or cancelling the restriction dialogs also finishes the
     * activity.
     */
    var scrollToCr = false
    /**
     * Local copy of the PERSONAL guide flag, so showCrSwitchGuide does not schedule the guide
     * again after this fragment has shown it.
     */
    private var guideShown = false

    // 按 id 查找视图，找到后缓存
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> PersonalFragment.findView(id: Int): T {
        // A hit returns without searching the hierarchy. Only non-null results are cached, so an
        // absent id, or a call made while view is null, is searched again on the next call.
        val cached = viewCache[id]
        if (cached != null) return cached as T
        val found = view?.findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found as T
    }

    // ==================== 初始化 ====================
    override fun createPresenter(): MessageContract.Presenter = AuthPresenter(this, this)

    override fun getLayoutId(): Int = R.layout.fragment_personal

    /**
     * Order matters here. scrollToCr must be read before refreshPersonalInfo, because
     * showLoggedInInfo checks it. The listeners must be bound before focusCrSwitch calls
     * performClick on the switch.
     */
    override fun initViews() {
        scrollToCr = (activity as UserCenterActivity).registerStateListener()

        (findView<View>(R.id.mRootLayout) as AutoFrameLayout)
            .setBackgroundDrawable(DrawableUtils.loadDrawable(context, R.mipmap.bg_home))

        // Read once here. showCrSwitchGuide checks this field instead of asking GuideDialog on
        // every focus change.
        guideShown = GuideDialog.isGuideShown(GuideDialog.GuideType.PERSONAL)

        (findView<View>(R.id.mHistoryRecyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@PersonalFragment.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(itemDecoration)
            // Stable ids are turned on before the adapter is attached, because RecyclerView
            // rejects changing that flag once the adapter has observers.
            adapter = albumAdapter.apply { setHasStableIds(true) }
        }

        bindClickListeners()
        refreshPersonalInfo()
        // Runs last, after the page has been filled, so the click lands on a fully wired switch.
        if (scrollToCr) focusCrSwitch()
    }

    /**
     * Rebuilds the page from the current session state. It runs at start, after login, after
     * logout and on refresh events. With no user info yet, only the loading view is shown and the
     * history row and personal blocks are left alone. The download tile and the restriction icon
     * are updated in both cases.
     */
    fun refreshPersonalInfo() {
        if (UserSessionManager.getUserInfo() == null) {
            (findView<View>(R.id.mLoadingView) as LoadingView).visibility = View.VISIBLE
            (findView<View>(R.id.mScrollView) as ScrollView).visibility = View.GONE
        } else {
            (findView<View>(R.id.mLoadingView) as LoadingView).visibility = View.GONE
            (findView<View>(R.id.mScrollView) as ScrollView).visibility = View.VISIBLE
            // A new VodDao is created on every refresh that has a user. Until the first such
            // refresh, albumSource stays null and loadAlbumList yields only its trailing Album().
            albumSource = VodDao()

            // A product setting, not the user state, decides between the full account layout and
            // the guest layout.
            if (ProductRegistry.instance.getProductAdapter().hasLoginFeature()) {
                showLoggedInInfo()
            } else {
                showGuestLayout()
            }
            loadAlbumList()
            (findView<View>(R.id.mLayoutPersonal) as PersonalBlockLayout).setFragmentManager(childFragmentManager)
        }

        // This only hides the tile. Nothing in this class shows it again for the current view.
        if (!ProductRegistry.instance.getProductAdapter().isDownloadEnabled()) {
            (findView<View>(R.id.mLayoutDownload) as AutoFrameLayout).visibility = View.GONE
        }
        // Runs even without user info. In that case restrictedStatus reads as null and the closed
        // icon is shown.
        refreshRestrictSwitch()
    }

    /**
     * The icon follows only restrictedStatus == "1"; any other value, or no user, shows the closed
     * switch. It is called from onResume, from the restriction click flow and from both child-lock
     * callbacks after they change the status.
     */
    private fun refreshRestrictSwitch() {
        val userRestricted = UserSessionManager.getUserInfo()?.restrictedStatus == "1"
        if (userRestricted) {
            (findView<View>(R.id.imageCr) as ImageView).setImageResource(R.mipmap.icon_function_cr_switch_open)
        } else {
            (findView<View>(R.id.imageCr) as ImageView).setImageResource(R.mipmap.icon_function_cr_switch_close)
        }
    }

    /**
     * Layout for products without the login feature. The logout, VIP and contact rows are hidden,
     * leaving the status line, the user name and the history row, which then takes focus once
     * layout has run.
     */
    private fun showGuestLayout() {
        (findView<View>(R.id.mBtnLogout) as Button).visibility = View.GONE
        (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
        (findView<View>(R.id.ivVIPIcon) as ImageView).visibility = View.GONE
        (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
        (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
        (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
        (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE

        // A null user makes both comparisons true, so it takes the not-VIP branch together with
        // every identity other than "3" and "4".
        if (UserSessionManager.getUserInfo()?.userIdentity != "4" &&
            UserSessionManager.getUserInfo()?.userIdentity != "3") {
            (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                visibility = View.VISIBLE
                text = this@PersonalFragment.resources.getString(R.string.personal_account_not_vip)
            }
        } else {
            if (ProductRegistry.instance.getProductAdapter().hasActiveTimeFeature() &&
                UserSessionManager.getUserInfo()?.activeTime.isStringNotEmpty()) {
                // The !! holds because isStringNotEmpty was checked just above. activeTime must
                // match yyyy-MM-dd HH:mm:ss, or parse throws.
                val activeDate = dateTimeFormat.parse(UserSessionManager.getUserInfo()?.activeTime!!)
                // Whole days since activation, truncated. For example, an activeTime 36 hours ago
                // gives 129,600,000 ms / 86,400,000 = 1.
                val interval = (Date().time - activeDate.time) / (24 * 60 * 60 * 1000)
                (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                    // formatDate also writes the pattern hint into tvFormatDes as a side effect.
                    text = String.format(this@PersonalFragment.resources.getString(R.string.personal_account_local_tip), formatDate(activeDate), interval)
                    visibility = View.VISIBLE
                }
            } else {
                (findView<View>(R.id.tvExpiredTime) as TextView).visibility = View.GONE
            }
        }

        (findView<View>(R.id.tvUserName) as TextView).text = ProductRegistry.instance.getProductAdapter()
            .formatUserName(UserSessionManager.getUserInfo()?.userId)

        (findView<View>(R.id.mHistoryRecyclerView) as RecyclerView).post {
            (findView<View>(R.id.mHistoryRecyclerView) as RecyclerView).requestFocus()
        }
    }

    /**
     * Reloads the history only while this fragment is the visible page. The switch icon is always
     * refreshed, so a restriction change made on another screen shows on return.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) loadAlbumList()
        refreshRestrictSwitch()
    }

    /**
     * Fills the account rows for the logged-in layout, then hands visibility and membership text
     * to updateVipState.
     */
    private fun showLoggedInInfo() {
        // Account type code "6" displays the stored user name. Every other code uses the user id.
        var accountId = if (UserSessionManager.getAccountTypeCode() == "6") {
            UserSessionManager.getStoredUserName()
        } else {
            UserSessionManager.getUserInfo()?.userId
        }
        // Personal-identity accounts get the visitor label and four spaces in front of the id.
        if (UserSessionManager.isPersonalIdentity()) {
            accountId = getString(R.string.personal_visitor) + "    " + accountId
        }
        (findView<View>(R.id.tvUserName) as TextView).text = ProductRegistry.instance.getProductAdapter().formatUserName(accountId)

        (findView<View>(R.id.tvPwdDes) as TextView).text =
            if (UserSessionManager.getUserInfo()?.hasPwd == "1") resources.getString(R.string.personal_password_has_set)
            else resources.getString(R.string.personal_password_not_set)

        (findView<View>(R.id.tvEmail) as AutoFocusedTextView).text =
            if (UserSessionManager.getUserInfo()?.bindMail == "1") maskEmail(UserSessionManager.getUserInfo()?.email ?: "")
            else getString(R.string.personal_not_binded)

        (findView<View>(R.id.tvPhone) as AutoFocusedTextView).text =
            if (UserSessionManager.getUserInfo()?.bindMobile == "1") {
                // The raw number and area code are combined first, then masked with the same area
                // code. Missing values become empty strings.
                val fullPhone = PhoneUtils.formatPhoneNumber(
                    UserSessionManager.getUserInfo()?.mobile ?: "",
                    UserSessionManager.getUserInfo()?.areaCode ?: ""
                )
                PhoneUtils.maskPhone(fullPhone, UserSessionManager.getUserInfo()?.areaCode ?: "")
            } else getString(R.string.personal_not_binded)

        // updateVipState decides the final visibility of the rows set above, so it must run after
        // them.
        updateVipState()
        // When the page was opened for the restriction switch, the personal blocks are not
        // refreshed.
        if (scrollToCr) return

        (findView<View>(R.id.mLayoutPersonal) as PersonalBlockLayout).refreshBlocks()
    }

    /**
     * Resets the VIP icon and both status texts, sets row and button visibility by identity, then
     * picks the status line. Each branch below sets only the views it needs, so the reset at the
     * top keeps text from an earlier call from lingering.
     */
    private fun updateVipState() {
        (findView<View>(R.id.ivVIPIcon) as ImageView).visibility = View.GONE
        (findView<View>(R.id.tvExpiredTime) as TextView).text = ""
        (findView<View>(R.id.tvFormatDes) as TextView).text = ""
        // Null when AuthSession has no auth info yet. That case falls into the showFlag != "1"
        // branch below.
        val dataResult: GetAuthInfoResultData? = AuthSession.instance.authInfo?.data

        // Personal-identity accounts get the bind and login-other buttons in place of the
        // password, email and phone rows and the bottom bar.
        if (UserSessionManager.isPersonalIdentity()) {
            (findView<View>(R.id.ivVIPIcon) as ImageView).visibility = View.GONE
            (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
            (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
            (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
            (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
            (findView<View>(R.id.mBtnLoginOther) as Button).visibility = View.VISIBLE
            (findView<View>(R.id.mLayoutBottom) as AutoLinearLayout).visibility = View.GONE
            (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
            (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
        } else {
            (findView<View>(R.id.ivVIPIcon) as ImageView).visibility = View.VISIBLE
            (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.VISIBLE
            (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.VISIBLE
            (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.VISIBLE
            (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.GONE
            (findView<View>(R.id.mBtnLoginOther) as Button).visibility = View.GONE
            (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.VISIBLE
            (findView<View>(R.id.mLayoutBottom) as AutoLinearLayout).visibility = View.VISIBLE

            // When the shown user's id equals the third-party login flag, no logout button is
            // shown at all. An empty user id never matches.
            if (!TextUtils.isEmpty(UserSessionManager.getUserInfo()?.userId) &&
                UserSessionManager.getUserInfo()?.userId == UserSessionManager.getThirdPartyLoginFlag()) {
                (findView<View>(R.id.mBtnLogout) as Button).visibility = View.GONE
                (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
            } else {
                // Modes 1 and 2 pick one of the two logout buttons directly. Mode 3 decides by
                // DeviceSerial.userBackupSerial(). Any other value leaves both buttons as they
                // were.
                when (ProductRegistry.instance.getProductAdapter().getLogoutMode()) {
                    1 -> {
                        (findView<View>(R.id.mBtnLogout) as Button).visibility = View.VISIBLE
                        (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
                    }
                    2 -> {
                        (findView<View>(R.id.mBtnLogout) as Button).visibility = View.GONE
                        (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.VISIBLE
                    }
                    3 -> {
                        if (DeviceSerial.userBackupSerial()) {
                            (findView<View>(R.id.mBtnLogout) as Button).visibility = View.GONE
                            (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.VISIBLE
                        } else {
                            (findView<View>(R.id.mBtnLogout) as Button).visibility = View.VISIBLE
                            (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
                        }
                    }
                }
            }
        }

        // Without user info, the visibility work above still applies, but no status line is
        // written.
        val userInfo = UserSessionManager.getUserInfo() ?: return

        // Checked first, so an account of type "2" on a product without account-type support shows
        // the not-available text, whatever its identity or showFlag.
        if (!ProductRegistry.instance.getProductAdapter().isAccountTypeSupported()
            && userInfo.accountType == "2"
        ) {
            (findView<View>(R.id.ivVIPIcon) as ImageView).apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.icon_personal_info_not_vip)
            }
            (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                visibility = View.VISIBLE
                text = this@PersonalFragment.resources.getString(R.string.personal_account_not_available)
            }
        } else if (dataResult?.showFlag != "1") {
            (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
            (findView<View>(R.id.ivVIPIcon) as ImageView).apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.icon_personal_info_vip)
            }
            // Uses the same whole-day interval as showGuestLayout. An empty activeTime leaves
            // tvExpiredTime with the empty text set at the top.
            if (!userInfo.activeTime.isNullOrEmpty()) {
                val activeDate = dateTimeFormat.parse(userInfo.activeTime)
                val interval = (Date().time - activeDate.time) / (24 * 60 * 60 * 1000)
                (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                    text = String.format(this@PersonalFragment.resources.getString(R.string.personal_account_local_tip), formatDate(activeDate), interval)
                    visibility = View.VISIBLE
                }
            }
        } else {
            // Reached only when showFlag is "1", which also means dataResult is non-null, so the
            // branches use it without a null check. Identity codes other than "1" to "4" write no
            // status line.
            when (userInfo.userIdentity) {
                "1" -> {
                    // With renew shown, a user who has bound mail or mobile gets the not-VIP tip.
                    // Otherwise the page switches to the trial layout with AuthSession.retryCount
                    // in the tip. Without renew, the contact rows are hidden and only the bind
                    // button is offered.
                    if (UserSessionManager.shouldShowRenew()) {
                        when {
                            userInfo.bindMail == "1" || userInfo.bindMobile == "1" -> {
                                (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                                    text = this@PersonalFragment.resources.getString(R.string.personal_tip_not_vip)
                                    visibility = View.VISIBLE
                                }
                            }
                            else -> {
                                (findView<View>(R.id.tvExpiredTime) as TextView).visibility = View.GONE
                                (findView<View>(R.id.tvFormatDes) as TextView).visibility = View.GONE
                                (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.VISIBLE
                                (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
                                (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
                                (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
                                (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
                                (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
                                (findView<View>(R.id.tvVistorTrialTip) as TextView).text = String.format(
                                    resources.getString(R.string.personal_account_yes_trial),
                                    AuthSession.instance.retryCount
                                )
                            }
                        }
                    } else {
                        (findView<View>(R.id.tvExpiredTime) as TextView).visibility = View.GONE
                        (findView<View>(R.id.tvFormatDes) as TextView).visibility = View.GONE
                        (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
                        (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
                        (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
                    }
                }
                "2" -> {
                    (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
                    (findView<View>(R.id.ivVIPIcon) as ImageView).setImageResource(R.mipmap.icon_personal_info_not_vip)
                    // Only the first entry of authInfoList is read, here and in identities "3" and
                    // "4".
                    if (dataResult.authInfoList.isListEmpty()) {
                        (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                            visibility = View.VISIBLE
                            text = this@PersonalFragment.resources.getString(R.string.personal_tip_not_vip)
                        }
                    } else {
                        // Parse failures are caught and printed. In that case tvExpiredTime may
                        // already be visible with the empty text set at the top of the method.
                        try {
                            if (TextUtils.isEmpty(dataResult.authInfoList!![0].expInvalidTime)) {
                                val invalidDate = dateFormat.parse(dataResult.authInfoList!![0].invalidTime)
                                (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                                    visibility = View.VISIBLE
                                    text = String.format(this@PersonalFragment.resources.getString(R.string.personal_tip_has_expired), formatDate(invalidDate))
                                }
                            } else {
                                (findView<View>(R.id.tvExpiredTime) as TextView).visibility = View.VISIBLE
                                val invalidDate = dateFormat.parse(dataResult.authInfoList!![0].invalidTime)
                                val expInvalidDate = dateFormat.parse(dataResult.authInfoList!![0].expInvalidTime)
                                // Equal dates count as expired and show invalidTime. The timeout
                                // text is used only when expInvalidTime is later than invalidTime.
                                if (invalidDate >= expInvalidDate) {
                                    (findView<View>(R.id.tvExpiredTime) as TextView).text =
                                        String.format(resources.getString(R.string.personal_tip_has_expired), formatDate(invalidDate))
                                } else {
                                    (findView<View>(R.id.tvExpiredTime) as TextView).text =
                                        resources.getString(R.string.personal_tip_exp_timeout)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                "3" -> {
                    (findView<View>(R.id.ivVIPIcon) as ImageView).setImageResource(R.mipmap.icon_personal_info_vip)
                    // The expiry date is shown only when the list is non-empty, the first entry
                    // has an expInvalidTime, and the product's expiry display switch is on.
                    if (!dataResult.authInfoList.isListEmpty() && dataResult.authInfoList!![0].expInvalidTime.isNullOrEmpty().not()) {
                        if (ProductRegistry.instance.getProductAdapter().isExpiryDisplayed()) {
                            val expInvalidDate = dateFormat.parse(dataResult.authInfoList!![0].expInvalidTime)
                            (findView<View>(R.id.tvFormatDes) as TextView).visibility = View.VISIBLE
                            (findView<View>(R.id.tvExpiredTime) as TextView).apply {
                                visibility = View.VISIBLE
                                text = String.format(this@PersonalFragment.resources.getString(R.string.personal_tip_dateout_time_expired), formatDate(expInvalidDate))
                            }
                        }
                    }
                    // Accounts that require binding swap the contact rows for the bind and
                    // login-other buttons and show the trial tip.
                    if (UserSessionManager.isBindingRequired().not()) {
                        (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
                    } else {
                        (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.VISIBLE
                        (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
                        (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
                        (findView<View>(R.id.mBtnLoginOther) as Button).visibility = View.VISIBLE
                        (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE

                        // The same three conditions as the expiry line above gate the trial count
                        // text. When they fail, tvVistorTrialTip is visible but its text is not
                        // set here.
                        if (!dataResult.authInfoList.isListEmpty() && dataResult.authInfoList!![0].expInvalidTime.isNullOrEmpty().not() &&
                            ProductRegistry.instance.getProductAdapter().isExpiryDisplayed()) {
                            dateFormat.parse(dataResult.authInfoList!![0].expInvalidTime)
                            (findView<View>(R.id.tvVistorTrialTip) as TextView).text = String.format(
                                resources.getString(R.string.personal_account_yes_trial),
                                AuthSession.instance.retryCount
                            )
                        }
                    }
                }
                "4" -> {
                    (findView<View>(R.id.ivVIPIcon) as ImageView).setImageResource(R.mipmap.icon_personal_info_vip)
                    // An empty list leaves tvExpiredTime and tvFormatDes as they were reset at the
                    // top. Otherwise the first entry's invalidTime is shown with the dateout text.
                    if (!dataResult.authInfoList.isListEmpty()) {
                        (findView<View>(R.id.tvExpiredTime) as TextView).visibility = View.VISIBLE
                        (findView<View>(R.id.tvFormatDes) as TextView).visibility = View.VISIBLE
                        val invalidDate = dateFormat.parse(dataResult.authInfoList!![0].invalidTime)
                        (findView<View>(R.id.tvExpiredTime) as TextView).text =
                            String.format(resources.getString(R.string.personal_tip_dateout_time), formatDate(invalidDate))
                    }
                    if (UserSessionManager.isBindingRequired().not()) {
                        (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
                    } else {
                        // With trial support, the trial tip is hidden. Without it, the tip is
                        // shown with retryCount. Both variants show the bind and login-other
                        // buttons.
                        if (ProductRegistry.instance.getProductAdapter().isTrialSupported()) {
                            (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
                            (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.GONE
                            (findView<View>(R.id.mBtnLoginOther) as Button).visibility = View.VISIBLE
                            (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
                        } else {
                            (findView<View>(R.id.flPhoneContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.flEmailContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.flPwdContainer) as AutoFrameLayout).visibility = View.GONE
                            (findView<View>(R.id.mBtnGoBind) as Button).visibility = View.VISIBLE
                            (findView<View>(R.id.tvVistorTrialTip) as TextView).visibility = View.VISIBLE
                            (findView<View>(R.id.mBtnLoginOther) as Button).visibility = View.VISIBLE
                            (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
                            (findView<View>(R.id.tvVistorTrialTip) as TextView).text = String.format(
                                resources.getString(R.string.personal_account_yes_trial),
                                AuthSession.instance.retryCount
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the date as dd-MM-yyyy for Portuguese or Spanish and as MM-dd-yyyy otherwise. It
     * also writes the matching pattern hint into tvFormatDes, so every caller that shows a date
     * sets its legend too. A new formatter using the default locale is built on each call.
     */
    private fun formatDate(date: Date): String {
        return if (LanguageUtils.isPortugueseOrSpanish()) {
            (findView<View>(R.id.tvFormatDes) as TextView).text = "(dd-mm-yyyy)"
            SimpleDateFormat("dd-MM-yyyy").format(date)
        } else {
            (findView<View>(R.id.tvFormatDes) as TextView).text = "(mm-dd-yyyy)"
            SimpleDateFormat("MM-dd-yyyy").format(date)
        }
    }

    // 将 @ 前的三个字符替换为 *
    private fun maskEmail(email: String): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(email)) {
            val atIndex = email.indexOf("@")
            for ((count, char) in email.withIndex()) {
                if (count <= atIndex - 1 && atIndex - 3 <= count) sb.append("*")
                else sb.append(char)
            }
        }
        return sb.toString()
    }

    /**
     * Reads the records off the main thread through RxSchedulers.ioToMain and delivers them to
     * AlbumListObserver.
     */
    private fun loadAlbumList() {
        Observable.fromCallable {
            // A null albumSource, before the first refresh with a user, yields an empty list.
            var list: MutableList<Album> = albumSource?.findRecords(AppConfig.getAlbumSourceType()) ?: ArrayList()
            val keepList = ArrayList<Album>()
            // Keeps at most the first four records. For example, six records become entries 0 to
            // 3.
            if (list.size > 4) {
                list.forEachIndexed { index, album ->
                    if (index < 4) keepList.add(album)
                }
                list = keepList
            }
            // An empty Album() is always appended last, so the adapter receives between one and
            // five items. It is added to whichever list is in use, including the list from
            // findRecords when that list had four or fewer records.
            list.add(Album())
            list
        }.compose(RxSchedulers.ioToMain())
            .subscribe(AlbumListObserver(this))
    }

    /**
     * The eleven tiles and rows get focus, hover and click listeners. The five account buttons get
     * click listeners only. Only the three top tiles get the key listener, and onKey relies on
     * that.
     */
    private fun bindClickListeners() {
        (findView<View>(R.id.mLayoutCollect) as AutoFrameLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutSubscribe) as AutoFrameLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutDownload) as AutoFrameLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutPlaySetting) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutParentLock) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutCache) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutHelp) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutFeedBack) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutUpgrade) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutAbout) as AutoRelativeLayout).setOnFocusChangeListener(this)
        (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).setOnFocusChangeListener(this)

        (findView<View>(R.id.mLayoutCollect) as AutoFrameLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutSubscribe) as AutoFrameLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutDownload) as AutoFrameLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutPlaySetting) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutParentLock) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutCache) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutHelp) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutFeedBack) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutUpgrade) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutAbout) as AutoRelativeLayout).setOnHoverListener(this)
        (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).setOnHoverListener(this)

        (findView<View>(R.id.mLayoutCollect) as AutoFrameLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutSubscribe) as AutoFrameLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutDownload) as AutoFrameLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutPlaySetting) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutParentLock) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutCache) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutHelp) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutFeedBack) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutUpgrade) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutAbout) as AutoRelativeLayout).setOnClickListener(this)
        (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).setOnClickListener(this)

        (findView<View>(R.id.mBtnLogout) as Button).setOnClickListener(this)
        (findView<View>(R.id.mBtnLogoutLeft) as Button).setOnClickListener(this)
        (findView<View>(R.id.mBtnGoBind) as Button).setOnClickListener(this)
        (findView<View>(R.id.mBtnLoginOther) as Button).setOnClickListener(this)
        (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).setOnClickListener(this)

        (findView<View>(R.id.mLayoutCollect) as AutoFrameLayout).setOnKeyListener(this)
        (findView<View>(R.id.mLayoutSubscribe) as AutoFrameLayout).setOnKeyListener(this)
        (findView<View>(R.id.mLayoutDownload) as AutoFrameLayout).setOnKeyListener(this)

        (findView<View>(R.id.mLayoutPersonal) as PersonalBlockLayout).apply {
            // Scrolls the page to the top only when it is not already there.
            setScrollToTopListener {
                if ((findView<View>(R.id.mScrollView) as ScrollView).scrollY != 0) {
                    (findView<View>(R.id.mScrollView) as ScrollView).smoothScrollTo(0, 0)
                }
            }
            // Login requested from inside the personal block uses the same dialog as the account
            // buttons.
            setLoginListener { showLoginDialog() }
            // Moving right out of the personal block lands on the history row.
            setRightFocusListener { (findView<View>(R.id.mHistoryRecyclerView) as RecyclerView).requestFocus() }
        }
        // Moving right out of the history row lands on the collect tile.
        albumAdapter.setRightFocusListener { (findView<View>(R.id.mLayoutCollect) as AutoFrameLayout).requestFocus() }
    }

    // ==================== 焦点 ====================
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Focus scales the view up by 1.1 and back down on loss. Six of the rows (play setting,
        // parent lock, cache, help, feedback and the restriction switch) also scroll the page to
        // the bottom unless scrollToCr is set, and try to show the switch guide. Upgrade, about
        // and the top tiles do neither.
        if (hasFocus) {
            focusAnimator.zoomIn(v, 1.1f)
            if (v.id == R.id.mLayoutPlaySetting || v.id == R.id.mLayoutParentLock || v.id == R.id.mLayoutCache ||
                v.id == R.id.mLayoutHelp || v.id == R.id.mLayoutFeedBack || v.id == R.id.mLayoutCrSwitch) {
                if (!scrollToCr) scrollToBottomIfNeeded()
                showCrSwitchGuide()
            }
        } else {
            focusAnimator.zoomOut(v, 1.1f)
        }
        // Each listed row's label follows the row's focus through isSelected. About and the top
        // tiles have no label handling here.
        when (v.id) {
            R.id.mLayoutParentLock -> (findView<View>(R.id.tvParentLock) as TextView?)?.isSelected = hasFocus
            R.id.mLayoutFeedBack -> (findView<View>(R.id.tvFeedBack) as TextView?)?.isSelected = hasFocus
            R.id.mLayoutPlaySetting -> (findView<View>(R.id.tvPlaySetting) as TextView).isSelected = hasFocus
            R.id.mLayoutUpgrade -> (findView<View>(R.id.tvUpgrade) as TextView).isSelected = hasFocus
            R.id.mLayoutCrSwitch -> (findView<View>(R.id.tvCrSwitch) as TextView).isSelected = hasFocus
        }
    }

    /**
     * Hover gives the same 1.1 zoom as focus. Returning false leaves the event to the view's
     * normal handling.
     */
    override fun onHover(v: View, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_HOVER_ENTER) focusAnimator.zoomIn(v, 1.1f)
        else if (event?.action == MotionEvent.ACTION_HOVER_EXIT) focusAnimator.zoomOut(v, 1.1f)
        return false
    }

    /**
     * childHeight is the largest possible scrollY. With content 2000 px tall in a 1080 px viewport
     * it is 920. From scrollY 300, 300 - 920 < 0, so the page scrolls to 920; at 920 nothing
     * happens.
     */
    private fun scrollToBottomIfNeeded() {
        val scrollView = findView<View>(R.id.mScrollView) as ScrollView
        val childHeight = scrollView.getChildAt(0).height - scrollView.height
        if (scrollView.scrollY - childHeight < 0) {
            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height - scrollView.height)
        }
    }

    /**
     * Runs only if no guide is on screen and this page's guide has not been shown yet. The global
     * showing flag is set at once, so further focus changes during the 100 ms delay do not queue
     * another dialog. The shown flags are recorded when the dialog is actually shown.
     */
    private fun showCrSwitchGuide(){
        if (!GuideDialog.isGuideShowing() && !guideShown) {
            GuideDialog.setGuideShowing(true)
            val guideDialog = GuideDialog()
            guideDialog.setTargetView(findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout)
            guideDialog.direction = GuideDialog.ArrowDirection.DOWN
            guideDialog.setCustomLayoutRes(R.layout.layout_guide_personal_cr_switch)
            // The arrow points down at the switch, and the guide is offset sideways by 87 scaled
            // width units.
            guideDialog.setOffset(AutoUtils.getPercentWidthSize(87), 0)
            (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).postDelayed({
                guideDialog.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
                GuideDialog.setGuideShown(GuideDialog.GuideType.PERSONAL,  true)
                guideShown = true
            }, 100)
        }
    }

    // ==================== 点击 ====================
    override fun onClick(v: View?) {
        // A null v matches no branch. Most tiles launch a screen through ActivityLauncher with one
        // extra that selects a tab or menu item, and they do nothing when context is gone.
        when (v?.id) {
            R.id.mLayoutCollect -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, MyRecordActivity::class.java, null) { start ->
                    start.putExtra("tab_selection", MyRecordActivity.TabType.FAVORITE.toString())
                }
            }
            R.id.mLayoutSubscribe -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, MyRecordActivity::class.java, null) { start ->
                    start.putExtra("tab_selection", MyRecordActivity.TabType.SUBSCRIBE.toString())
                }
            }
            // Download opens through TheRouter's route with extra_from_router and
            // FLAG_ACTIVITY_NO_USER_ACTION, instead of naming an activity class.
            R.id.mLayoutDownload -> TheRouter.build("http://download/DownloadActivity")
                ?.withBoolean("extra_from_router", true)
                ?.withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                ?.navigation(context, null)
            R.id.mLayoutPlaySetting -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.PLAYBACK_SETTING.toString())
                }
            }
            R.id.mLayoutParentLock -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.PARENT_LOCK.toString())
                }
            }
            R.id.mLayoutCache -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.CLEAN_CACHE.toString())
                }
            }
            R.id.mLayoutHelp -> context?.let {
                // Because let is inline, this return leaves onClick entirely, so no help page
                // opens without WebView support.
                if (!WebLinkHelper.isWebViewSupported(it)) return
                // The help page URL carries the app id, device language, user type (empty when
                // there is no auth info), the current time in milliseconds and the stored portal
                // code as query parameters.
                val webUrl = "http://${AppConfig.getWebHost()}/#/tv-help?" +
                        "appId=${ProductRegistry.instance.getProductAdapter().getAppId(context!!)}&" +
                        "lang=${Locale.getDefault().language}&" +
                        "userType=${AuthSession.instance.authInfo?.data?.userType ?: ""}&" +
                        "timestamp=${Date().time}&" +
                        "portalCode=${UserSessionManager.getStoredPortalCode()}"
                ActivityLauncher.startActivityWithExtras(it, WebActivity::class.java, null) { start ->
                    start.putExtra("extra_url", webUrl)
                }
            }
            R.id.mLayoutFeedBack -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.FEED_BACK.toString())
                }
            }
            R.id.mLayoutUpgrade -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.UPGRADE.toString())
                }
            }
            R.id.mLayoutAbout -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, SettingsActivity::class.java, null) { start ->
                    start.putExtra(SettingsActivity.Keys.getExtraKey(), SettingsActivity.MenuItem.ABOUT_US.toString())
                }
            }
            // The tracker event is logged before the null-user check, so a click with no user is
            // still counted.
            R.id.mLayoutCrSwitch -> {
                EventTracker.logRestrictButton("Adult Content")
                if (UserSessionManager.getUserInfo() == null) return
                val restricted = UserSessionManager.getUserInfo()?.restrictedStatus == "1"
                // Lifting an active restriction goes through the close-limit dialog. Its success
                // callback refreshes the icon, notifies other screens and shows the status-changed
                // tips. Both success and cancel finish the activity when the page was opened for
                // the switch.
                if (restricted) {
                    DialogHelper.showCloseLimitDialog(childFragmentManager, {
                        refreshRestrictSwitch()
                        EventBus.getDefault().post(UpdateRestrictStateEvent())
                        DialogHelper.showCrStatusChangedTipsDialog(childFragmentManager, false, scrollToCr) {
                            if (scrollToCr) activity?.finish()
                        }
                    }, {
                        if (scrollToCr) activity?.finish()
                    })
                } else {
                    // Turning restriction on needs a child-lock password. With none stored, the
                    // set-password dialog opens; otherwise the input dialog opens. The callback
                    // classes below set restrictedStatus to "1" when they finish.
                    if (LockPrefs.getPasswordKey().length == 0) {
                        ChildLockManager.getInstance().showSetPasswordDialog(childFragmentManager, ChildLockCallback(this), false, true)
                    } else {
                        ChildLockManager.getInstance().showInputPasswordDialog(childFragmentManager, ChildLockPasswordCallback(this), true)
                    }
                }
            }
            // Logout is started through the presenter with the loading view shown. On failure,
            // showLogoutFailed shows the failure toast and hides it.
            R.id.mBtnLogout -> {
                (findView<View>(R.id.mLoadingView) as LoadingView).visibility = View.VISIBLE
                presenter.loadMessages()
            }
            // The left-side logout goes through LogoutDialog instead of calling the presenter. The
            // context must be a FragmentActivity for the cast.
            R.id.mBtnLogoutLeft -> {
                val dialog = LogoutDialog()
                dialog.show((context as FragmentActivity).supportFragmentManager, "AccountLogoutDialog")
            }
            R.id.mBtnLoginAnotherAccount, R.id.mBtnLoginOther ->  showLoginDialog()
            // Opens account security with focusPosition 1.
            R.id.mBtnGoBind -> context?.let {
                ActivityLauncher.startActivityWithExtras(it, AccountSecurityActivity::class.java, null) { start ->
                    start.putExtra("focusPosition", 1)
                }
            }
        }
    }

    /**
     * Handles only key-down of DPAD_UP on the three top tiles. Focus jumps to the history row and
     * the page scrolls up by 250 scaled height units. Returning true consumes the event, so the
     * default focus search does not also act on it.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val isDown = event != null && event.action == KeyEvent.ACTION_DOWN
        if (isDown && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (v != null && (v.id == R.id.mLayoutCollect || v.id == R.id.mLayoutSubscribe || v.id == R.id.mLayoutDownload)) {
                (findView<View>(R.id.mHistoryRecyclerView) as RecyclerView).requestFocus()
                (findView<View>(R.id.mScrollView) as ScrollView).smoothScrollBy(0, AutoUtils.getPercentHeightSize(-250))
                return true
            }
        }
        return false
    }

    // ==================== View接口 ====================
    override fun onLoggedOut() {
        // Hands focus back through focusListener, rebuilds the page from the current session and
        // tracks an empty analytics event. refreshPersonalInfo hides the loading view shown by the
        // logout click only when user info exists.
        focusListener?.invoke()
        refreshPersonalInfo()
        AnalyticsTracker.getDefault().track("")
    }

    /**
     * The nullable cast lets the toast still show when the loading view cannot be found.
     */
    override fun showLogoutFailed() {
        ToastUtils.showToast(context, getString(R.string.account_logout_failed))
        (findView<View>(R.id.mLoadingView) as LoadingView?)?.visibility = View.GONE
    }

    /**
     * If the router has no AccountDialogService, nothing opens. After a login, the page refreshes
     * and LoginSuccessRequestDataEvent(true) is posted for other subscribers.
     */
    private fun showLoginDialog() {
        val accountDialogService = TheRouter.get(AccountDialogService::class.java)
        accountDialogService?.showLoginDialog(childFragmentManager, true) {
            focusListener?.invoke()
            refreshPersonalInfo()
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        }
    }

    /**
     * Sets scrollToCr, scrolls to the bottom, focuses the restriction switch and clicks it. The
     * click enters the mLayoutCrSwitch branch of onClick with scrollToCr already true.
     */
    private fun focusCrSwitch(){
        scrollToCr = true
        (findView<View>(R.id.mScrollView) as ScrollView).fullScroll(View.FOCUS_DOWN)
        (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).requestFocus()
        (findView<View>(R.id.mLayoutCrSwitch) as AutoRelativeLayout).performClick()
    }

    /**
     * Drops errors when the activity is gone or finishing, or the fragment is detached, and
     * ignores the three listed codes. Any other message goes to the host's handleError when the
     * host is a BaseMvpActivity, and is dropped otherwise.
     */
    override fun showError(msg: String) {
        if (activity == null || activity!!.isFinishing || isDetached) return
        when (msg) {
            "portal100041", "portal100042", "aaa100048" -> return
            else -> if (activity is BaseMvpActivity<*>) {
                (activity as BaseMvpActivity<*>).handleError(msg)
            }
        }
    }

    /**
     * BACK always, and UP while the personal block or loading view has focus, hand focus back
     * through focusListener and consume the key.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK ||
            (keyCode == KeyEvent.KEYCODE_DPAD_UP && hasContentFocus())
        ) {
            focusListener?.invoke()
            return true
        }
        return false
    }

    /**
     * True when focus is inside the personal block or on the loading view. handleKeyEvent uses it
     * to decide whether UP leaves the page.
     */
    fun hasContentFocus(): Boolean {
        return (findView<PersonalBlockLayout>(R.id.mLayoutPersonal).hasFocus() ||
                (findView<View>(R.id.mLoadingView) as LoadingView).hasFocus())
    }

    /**
     * Reports focus anywhere inside the scroll view or on the loading view.
     */
    override fun isFocusEnabled(): Boolean {
        return (findView<ScrollView>(R.id.mScrollView).focusedChild != null ||
                (findView<View>(R.id.mLoadingView) as LoadingView).hasFocus())
    }

    override fun onReVisible() {}

    override fun useEventBus(): Boolean = keepState

    // ==================== 消息订阅 ====================
    @Subscribe
    fun refreshUerInfoDisplayMessage(refreshUerInfoDisplayEvent: RefreshUerInfoDisplayEvent) {
        // Refreshes only while the page is visible and its view exists, because
        // refreshPersonalInfo touches views.
        if (userVisibleHint && isViewCreated()) refreshPersonalInfo()
    }

    @Subscribe
    fun handleExchangeSuccess(exchangeSuccessEvent: ExchangeSuccessEvent) {
        // Besides visibility, a user must be present before the presenter call is made.
        if (userVisibleHint && isViewCreated() && UserSessionManager.getUserInfo() != null) {
            presenter.markAllRead()
        }
    }


    /**
     * Delivered on the main thread. Hides the left logout and switch-account buttons, shows the
     * loading view and starts the same presenter call as the logout button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountLogout(logout: AccountLogoutEvent) {
        (findView<View>(R.id.mBtnLogoutLeft) as Button).visibility = View.GONE
        (findView<View>(R.id.mBtnLoginAnotherAccount) as Button).visibility = View.GONE
        (findView<View>(R.id.mLoadingView) as LoadingView).visibility = View.VISIBLE
        presenter.loadMessages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps findView from returning views of the destroyed hierarchy once a
        // new view is created.
        viewCreated = false
        viewCache.clear()
    }

    // ==================== 内部类 ====================
    private class ChildLockCallback(private val fragment: PersonalFragment)  : SetPasswordDialog.SetPasswordListener {
        /**
         * Only shows a toast; the restriction is turned on in onPasswordFinished. It uses the
         * fragment's context with !!, so the fragment must still be attached.
         */
        override fun onPasswordSet() {
            ChildLockManager.showToast(fragment.context!!, fragment.context!!.getString(R.string.pwd_set_suc))
        }

        override fun onSwitchOpened() {}

        override fun onPasswordInput() {}

        /**
         * Marks the cached user as restricted, refreshes the icon, notifies other screens and
         * shows the tips dialog with an empty callback. Because of that, the activity stays open
         * even when scrollToCr is set.
         */
        override fun onPasswordFinished() {
            UserSessionManager.getUserInfo()?.restrictedStatus = "1"
            fragment.refreshRestrictSwitch()
            EventBus.getDefault().post(UpdateRestrictStateEvent())
            DialogHelper.showCrStatusChangedTipsDialog(fragment.childFragmentManager, true, false) {
            }
        }
    }

    /**
     * Of the four callbacks, only onDismissed acts. It applies the same restricted state as
     * ChildLockCallback.onPasswordFinished. Success, wrong password and back do nothing here.
     */
    private class ChildLockPasswordCallback(private val fragment: PersonalFragment)  : InputPasswordDialog.PasswordCallback {
        override fun onSuccess() {}

        override fun onPasswordError() {}

        override fun onBackPressed() {}

        override fun onDismissed() {
            UserSessionManager.getUserInfo()?.restrictedStatus = "1"
            fragment.refreshRestrictSwitch()
            EventBus.getDefault().post(UpdateRestrictStateEvent())
            DialogHelper.showCrStatusChangedTipsDialog(fragment.childFragmentManager, true, false) {}
        }
    }

    /**
     * Forwards each loaded list to the shared adapter through replaceAll. Errors are ignored, so
     * the previous items stay in place.
     */
    private class AlbumListObserver(private val fragment: PersonalFragment) : Observer<List<Album>> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: List<Album>) { fragment.albumAdapter.replaceAll(t) }
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
