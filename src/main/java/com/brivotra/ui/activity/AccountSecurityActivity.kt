/*
 * Renders the account-and-security screen: password, email, phone and restriction-mode sections,
 * each drawn from string flags ("1" or "0") on UserSessionManager.userInfo. initViews reads the
 * intent extras, draws every section, picks the first focus and then wires click and focus
 * listeners. Clicks open dialogs obtained through TheRouter, or call the presenter, which answers
 * through the LoginView callbacks. A successful email unbind posts RefreshUerInfoDisplayEvent;
 * when that event is delivered to refreshUerInfoDisplayMessage, all four sections are redrawn.
 * Every lock toggle ends in setLockState, which writes the flag back to userInfo and posts
 * UpdateRestrictStateEvent.
 */
package com.brivotra.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.component.account.AccountDialogService
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.brivotra.account.contract.LoginContract.LoginPresenter
import com.brivotra.account.contract.LoginContract.LoginView
import com.brivotra.account.presenter.UnbindEmailPresenter
import com.module.account.AccountDialogRouter
import com.module.basemvp.BaseMvpActivity
import com.module.childlock.dialog.PasswordCallback
import com.module.childlock.dialog.SetPasswordListener
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.event.UpdateRestrictStateEvent
import com.module.util.DialogHelper
import com.module.util.EventTracker
import com.module.util.PhoneUtils
import com.module.util.ToastUtils
import com.module.util.setDebouncedClickListener
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.therouter.TheRouter
import kotlinx.android.synthetic.main.activity_accountsecurity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 账号与安全
 */
class AccountSecurityActivity : BaseMvpActivity<LoginPresenter>(), View.OnClickListener,
    View.OnFocusChangeListener, LoginView {
    /**是否设置了密码*/
    private var hasPassword = false

    /**是否绑定了邮箱*/
    private var emailBound = false

    /**是否绑定了手机号码*/
    private var phoneBound = false

    /**是否启用了限制模式*/
    private var locked = false

    /**是否需要返回上一页*/
    private var backToPrePage = false

    /**
     * Time of the last click that isRapidClick accepted, in epoch milliseconds; 0 until the first
     * click.
     */
    private var lastClickTime: Long = 0
    private val clickIntervalMs = 1000 // 1秒防抖间隔

    /**
     * The kotlinx synthetic view references used throughout (tvPwdSet, scrollView, mLockBtn, and
     * so on) resolve against this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_accountsecurity

    override fun createPresenter(): LoginPresenter {
        // One presenter serves both email unbind (unbindEmail) and the lock switch
        // (sendLockStatus), and reports back through the LoginView callbacks below.
        val presenter: LoginPresenter = UnbindEmailPresenter(this, this)
        return presenter
    }

    override fun initViews() {
        // registerStateListener must run before the focus choice below, because that choice reads
        // the visibility of tvPwdSet, which registerStateListener sets.
        mRootView.background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)
        registerStateListener()
        var focusPosition = intent.getIntExtra("focusPosition", 0)
        backToPrePage = intent.getBooleanExtra("backToPrePage", false)
        // A focusPosition of 1 puts focus on the email bind button. Any other value focuses the
        // password button, but only when it is visible; for a visitor without a password nothing
        // is focused here.
        if (focusPosition == 1) {
            tvEmailBind.requestFocus()
        } else {
            if (tvPwdSet.visibility == View.VISIBLE) {
                tvPwdSet.requestFocus()
            }
        }
        updateEmailStatus()
        updatePhoneStatus()
        updateLockStatus()

        // Listeners are attached only after every section has been drawn.
        bindClickListeners()
    }

    //绑定点击事件
    private fun bindClickListeners() {
        // 使用防连击点击事件
        tvPwdSet.setDebouncedClickListener(this)
        tvPwdForget.setDebouncedClickListener(this)
        tvEmailBind.setDebouncedClickListener(this)
        tvEmailUnBind.setDebouncedClickListener(this)
        tvPhoneBind.setDebouncedClickListener(this)
        mLockBtn.setDebouncedClickListener(this)


        tvEmailBind.onFocusChangeListener = this
        tvPwdSet.onFocusChangeListener = this
        tvPwdForget.onFocusChangeListener = this
        tvPhoneBind.onFocusChangeListener = this
        // The lock button gets its own focus handler instead of onFocusChange: it highlights the
        // frame behind the switch and scrolls to the bottom, where the lock row lives.
        mLockBtn.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                flLockBg.setBackgroundResource(R.mipmap.vod_bg_switch_focus)
                scrollToBottom()
            } else {
                flLockBg.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**刷新密码设置状态*/
    private fun registerStateListener() {
        // A device that uses its backup serial is treated as a visitor.
        val deviceSerial: DeviceSerial = DeviceSerial.instance
        val isVisitor: Boolean = deviceSerial.useBackupSerial()
        // Only a visitor whose hasPwd is "0" loses the set and forget buttons. In that branch
        // hasPassword keeps whatever value it already had.
        if ((isVisitor) && (UserSessionManager.userInfo?.hasPwd == "0")) {
            this.tvPwdSet.setVisibility(View.GONE)
            this.tvPwdForget.setVisibility(View.GONE)
            this.tvPwdStatus.setText(R.string.personal_password_not_set)
            this.tvPwdDes.setText(R.string.personal_password_tips_visitor)
        } else {
            this.tvPwdSet.setVisibility(View.VISIBLE)
            this.tvPwdForget.setVisibility(View.VISIBLE)
            this.tvPwdDes.setText(R.string.personal_password_tips)
            // Any hasPwd other than "1" counts as no password, including a missing userInfo, since
            // null.equals("1") is false.
            this.hasPassword = UserSessionManager.userInfo?.hasPwd.equals("1")
            if (this.hasPassword) {
                this.tvPwdSet.setText(R.string.personal_password_modify)
                this.tvPwdStatus.setText(R.string.personal_password_has_set)
                this.tvPwdForget.setVisibility(View.VISIBLE)
            } else {
                this.tvPwdSet.setText(R.string.personal_password_set)
                this.tvPwdStatus.setText(R.string.personal_password_not_set)
                this.tvPwdForget.setVisibility(View.GONE)
            }
        }
    }

    override fun onClick(v: View) {
        // This time-based check runs on top of the debounced listeners. A rejected click does not
        // move lastClickTime.
        if (isRapidClick) {
            return
        }
        when {
            v.id == R.id.tvPwdSet -> {
                if (this.hasPassword) {
                    val accountDialogService: AccountDialogService? =
                        TheRouter.get(AccountDialogService::class.java)
                    if (null == accountDialogService) {
                        return
                    }
                    accountDialogService.showModifyPasswordDialog(this.supportFragmentManager)
                } else {
                    // Once the adult password dialog reports completion, the section is redrawn so
                    // the buttons switch to their modify and forget states.
                    DialogHelper.showAdultPasswordSettingDialog(
                        this.supportFragmentManager
                    ) { this.registerStateListener() }
                }
            }

            v.id == R.id.tvPwdForget -> {
                // The forget dialog opens only if an email or a phone number is bound. Otherwise
                // the user is asked to link an email.
                if ((UserSessionManager.userInfo?.bindMail.equals("1")) || (UserSessionManager.userInfo?.bindMobile.equals(
                        "1"
                    ))
                ) {
                    val router: AccountDialogRouter? =
                        TheRouter.get(AccountDialogRouter::class.java)
                    if (null == router) {
                        return
                    }
                    router.showForgetPasswordDialog(this.supportFragmentManager)
                } else {
                    ToastUtils.showToast(
                        appContext,
                        getString(R.string.personal_please_link_email)
                    )
                }
            }

            ((v.id == R.id.tvEmailBind)) -> {
                val accountDialogService: AccountDialogService? =
                    TheRouter.get(AccountDialogService::class.java)
                if (null == accountDialogService) {
                    return
                }
                // Uses the emailBound value cached by the last updateEmailStatus call, not a fresh
                // read of userInfo.
                if (this.emailBound) {
                    accountDialogService.showModifyEmailDialog(
                        this.supportFragmentManager
                    )
                } else {
                    accountDialogService.showBindEmailDialog(
                        this.supportFragmentManager
                    ) {
                        // Only a bind started from a screen that passed backToPrePage closes this
                        // activity when the dialog completes.
                        if (this.backToPrePage) {
                            finish()
                        }
                    }
                }
            }

            (v.id == R.id.tvEmailUnBind) -> {
                this.showLoading()
                // The button stays unclickable until onEmailUnbound or onUnbindEmailFailed turns
                // it clickable again and hides the loader.
                tvEmailUnBind.setClickable(false)
                this.presenter.unbindEmail()
            }

            v.id == R.id.mLockBtn -> {
                EventTracker.logRestrictButton("Restriction Switch")
                // The selected state is set to the current lock value, so the switch shows no
                // change until setLockState runs.
                this.mLockBtn.setSelected(this.locked)
                // Turning the lock off goes through the presenter, and onLockStatusUpdated flips
                // the flag once that succeeds. Turning it on asks the user to create a child-lock
                // password if none is stored, otherwise to enter the existing one.
                if (this.locked) {
                    this.presenter.sendLockStatus("0")
                } else if (LockPrefs.getPasswordKey().length == 0) {
                    ChildLockManager.getInstance().showSetPasswordDialog(
                        this.supportFragmentManager, PasswordSetCallback(this), false, true
                    )
                } else {
                    ChildLockManager.getInstance().showInputPasswordDialog(
                        this.supportFragmentManager,
                        LockSwitchCallback(this), true
                    )
                }
            }

            (v.id == R.id.tvPhoneBind) -> {
                val accountDialogService: AccountDialogService? =
                    TheRouter.get(AccountDialogService::class.java)
                if (null == accountDialogService) {
                    return
                }
                accountDialogService.showBindPhoneDialog(this.supportFragmentManager)
            }
        }
    }

    /**
     * 用户信息显示刷新
     *
     * @param event 事件
     */
    @Subscribe
    fun refreshUerInfoDisplayMessage(event: RefreshUerInfoDisplayEvent) {
        // Redraws all four sections from the current userInfo. Called from an event subscription,
        // including the event that onEmailUnbound posts.
        registerStateListener()
        updateEmailStatus()
        updatePhoneStatus()
        updateLockStatus()
    }

    /**
     * Nested rather than inner, so it holds the activity in an explicit reference. It is used when
     * the lock is being turned on and no child-lock password is stored yet.
     */
    class PasswordSetCallback(private val activity: AccountSecurityActivity) : SetPasswordListener {

        override fun onPasswordInput() {

        }

        override fun onPasswordSet() {
            ChildLockManager.showToast(
                activity.appContext,
                activity.appContext.getString(R.string.pwd_set_suc)
            )
        }

        override fun onSwitchOpened() {

        }

        override fun onPasswordFinished() {
            // The lock flips locally once password setup finishes. This path does not call the
            // presenter.
            activity.setLockState(!activity.locked)
        }
    }

    // 输入密码的回调
    class LockSwitchCallback(private val activity: AccountSecurityActivity) : PasswordCallback {

        override fun onDismissed() {
            // Closing the password dialog flips the lock state, whatever the dialog's other
            // callbacks reported.
            activity.setLockState(!activity.locked)
        }

        override fun onBackPressed() {

        }

        override fun onSuccess() {

        }

        override fun onPasswordError() {
        }
    }

    /**
     * The unbind button is shown only when the email is bound, the device is not on its backup
     * serial, and verificationToken is non-empty and equal to the user's id. In every other case
     * it is hidden.
     */
    private fun updateEmailStatus() {
        val bindMail: String? = UserSessionManager.userInfo?.bindMail
        this.emailBound = bindMail.equals("1")
        if (this.emailBound) {
            this.tvEmailBind.text = this.resources.getString(R.string.personal_password_modify)
            this.tvEmailStatus.text =
                this.resources.getString(R.string.personal_email_status_linked)
            this.tvEmailAccount.text =
                this.maskEmail(UserSessionManager.userInfo?.email ?: "")
            val instance: DeviceSerial = DeviceSerial.instance
            val isDeviceMode: Boolean = !instance.useBackupSerial()
            val shouldShowUnbind: Boolean = isDeviceMode &&
                    !TextUtils.isEmpty(UserSessionManager.verificationToken) &&
                    (UserSessionManager.verificationToken == UserSessionManager.userInfo?.userId)
            if (shouldShowUnbind) {
                tvEmailUnBind.visibility = View.VISIBLE
            } else {
                tvEmailUnBind.visibility = View.GONE
            }
        } else {
            this.tvEmailBind.text = this.resources.getString(R.string.personal_password_set)
            this.tvEmailStatus.text =
                this.resources.getString(R.string.personal_email_status_not_linked)
            this.tvEmailAccount.text =
                this.resources.getString(R.string.personal_email_account_no)
            tvEmailUnBind.visibility = View.GONE
        }
    }

    /**
     * When the product has phone binding turned off, the whole phone row is hidden and phoneBound
     * is left unchanged.
     */
    private fun updatePhoneStatus() {
        val showPhoneBind = ProductRegistry.instance.isPhoneBindEnabled()
        if (showPhoneBind) {
            rlPhoneContainer.visibility = View.VISIBLE
            val bindMobile: String? = UserSessionManager.userInfo?.bindMobile
            this.phoneBound = bindMobile.equals("1")
            if (this.phoneBound) {
                this.tvPhoneBind.visibility = View.GONE
                this.tvPhoneStatus.text =
                    this.appContext.getString(R.string.personal_phone_status_binded)
                // The number is first formatted with the area code, then masked. Missing fields
                // become "".
                this.tvPhoneAccount.text = PhoneUtils.maskPhone(
                    PhoneUtils.formatPhoneNumber(
                        UserSessionManager.userInfo?.mobile ?: "",
                        UserSessionManager.userInfo?.areaCode ?: ""
                    ), UserSessionManager.userInfo?.areaCode ?: ""
                )
            } else {
                this.tvPhoneBind.visibility = View.VISIBLE
                this.tvPhoneStatus.text =
                    this.appContext.getString(R.string.personal_phone_status_not_binded)
                this.tvPhoneAccount.text = this.appContext.getString(R.string.personal_phone_account_no)
            }
        } else {
            rlPhoneContainer.visibility = View.GONE
        }
    }

    private fun updateLockStatus() {
        // Anything other than "1", including a missing userInfo, is shown as unlocked.
        this.locked =
            UserSessionManager.userInfo?.restrictedStatus.equals("1")
        this.mLockBtn.setSelected(this.locked)
        if (this.locked) {
            this.tvLockStatus.text = this.resources.getString(R.string.cr_switch_lock_status_no)
            this.tvLockDes.text = this.resources.getString(R.string.cr_switch_tip_turn_on)
        } else {
            this.tvLockStatus.text = this.resources.getString(R.string.cr_switch_lock_status_off)
            this.tvLockDes.text = this.resources.getString(R.string.cr_switch_tip_turn_off)
        }
    }

    /**
     * Unlike updateLockStatus, this writes the new state into userInfo and posts
     * UpdateRestrictStateEvent so other screens can react. When userInfo is null, the UI and the
     * event still change but nothing is stored.
     */
    private fun setLockState(lock: Boolean) {
        this.locked = lock
        this.mLockBtn.setSelected(this.locked)
        if (this.locked) {
            UserSessionManager.userInfo?.restrictedStatus = "1"
            this.tvLockDes.text = this.resources.getString(R.string.cr_switch_tip_turn_on)
            this.tvLockStatus.text = this.resources.getString(R.string.cr_switch_lock_status_no)
        } else {
            UserSessionManager.userInfo?.restrictedStatus = "0"
            this.tvLockDes.text = this.resources.getString(R.string.cr_switch_tip_turn_off)
            this.tvLockStatus.text = this.resources.getString(R.string.cr_switch_lock_status_off)
        }
        EventBus.getDefault().post(UpdateRestrictStateEvent())
    }

    override fun onEmailUnbound() {
        hideLoading()
        tvEmailUnBind.setClickable(true)
        // The unbound state is written to both the auth session and userInfo. The refresh event
        // posted below then redraws this screen from userInfo.
        AuthSession.instance.authInfo?.data?.bindMail = "0"
        UserSessionManager.userInfo?.bindMail = "0"
        UserSessionManager.userInfo?.email = ""
        ToastUtils.showToast(
            appContext,
            this.resources.getString(R.string.personal_email_unbind_success)
        )
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
    }

    override fun onUnbindEmailFailed(errCode: String) {
        this.hideLoading()
        tvEmailUnBind.setClickable(true)
    }

    override fun onLockStatusUpdated() {
        this.setLockState(!this.locked)
    }

    override fun onLockStatusFailed(errCode: String) {
        // Two specific error codes get their own messages, a password error and a network timeout.
        // Every other code shows the generic close-failed toast. The lock state is left as it was.
        if (errCode == "aaa100022") {
            ToastUtils.showToast(
                appContext,
                this.getString(R.string.cr_switch_tip_password_error)
            )
        } else if (errCode == "EA7") {
            ToastUtils.showToast(
                appContext,
                this.getString(R.string.network_timed_out)
            )
        } else {
            ToastUtils.showToast(
                appContext,
                this.getString(R.string.cr_switch_close_failed)
            )
        }
    }

    private fun showLoading() {
        this.mLoadingView.setVisibility(View.VISIBLE)
    }

    private fun hideLoading() {
        this.mLoadingView.setVisibility(View.GONE)
    }

    //邮箱账号脱敏
    private fun maskEmail(email: String): String {
        var start = 0
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(email)) {
            val indexOf = email.indexOf("@", 0, false)
            for (s in email) {
                val c = s
                val i = start + 1
                // start is the index of the current character. The check is true exactly when it
                // lies in indexOf-3 through indexOf-1.
                if (start <= indexOf - 1 && indexOf - 3 <= start) {
                    builder.append("*")
                } else {
                    builder.append(c)
                }
                start = i
            }
        }
        return builder.toString()
    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Tab key events of both actions are consumed, so Tab never moves focus on this screen.
        if (event.keyCode == KeyEvent.KEYCODE_TAB) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**检查是否为连续点击*/
    private val isRapidClick: Boolean
        get() {
            val currentTime: Long = System.currentTimeMillis()
            val timeDiff: Long = currentTime - lastClickTime

            // The click counts as rapid only when 1 to 999 ms have passed since the last accepted
            // click. With the last accepted click at 5000 ms, a click at 5400 is rejected and one
            // at 6001 is accepted. A difference of 0, or a clock that went backwards, is accepted.
            if (timeDiff in 1 until clickIntervalMs) {
                return true
            }

            lastClickTime = currentTime
            return false
        }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            when (v.id) {
                (R.id.tvPwdSet),(R.id.tvPwdForget),(R.id.tvEmailBind) -> scrollToTop()
                // Password and email controls sit near the top of the scroll view and the phone
                // button near the bottom, so focus scrolls each one into view.
                R.id.tvPhoneBind -> scrollToBottom()
            }
        }

    }

    // ScrollView 到顶部
    private fun scrollToTop() {
        // The scroll happens only when the view is not already at the top.
        if (this.scrollView.scrollY != 0) this.scrollView.scrollTo(0, 0)
    }

    // ScrollView 到底部
    private fun scrollToBottom() {
        // Assumes the scroll view has a single child. The maximum scroll is the child's height
        // minus the view's height: a 1500 px child in a 700 px view gives 800, so a view at
        // scrollY 300 smoothly scrolls to 800. If the child is shorter than the view, the target
        // is negative and the difference is not below zero, so nothing scrolls.
        val childView = this.scrollView.getChildAt(0)
        if (this.scrollView.scrollY - (childView.height - this.scrollView.height) < 0) {
            this.scrollView.smoothScrollTo(0, childView.height - this.scrollView.height)
        }
    }

}
