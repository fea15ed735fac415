/*
 * Runs a dialog that binds an email address to the account in two stages: a verification stage,
 * then a password stage in an embedded PasswordPanelView. The user types the part before the
 * suffix, picks a suffix from a drop-down, requests a code through the presenter and submits it.
 * The presenter reports back through the view callbacks such as onCodeSent, onGetCodeError and
 * onEmailBound. A stored timestamp lets a reopened dialog resume the 180-second resend countdown.
 * The countdown subscription and the dismiss callback are shared state that every close path
 * cleans up.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.common.utils.config.ProductRegistry
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.account.contract.login.LoginContract
import com.module.account.presenter.EmailLoginPresenter
import com.module.event.LoginSuccessRequestDataEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.PropertiesManager
import com.module.util.WebLinkHelper
import com.module.view.DialogBottomBar
import com.module.view.PasswordPanelView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_bind_email.*
import org.greenrobot.eventbus.EventBus

class BindEmailDialog : LifecycleDialogFragment(), View.OnClickListener, LoginContract.BindEmailView, PasswordPanelView.SetPasswordCallback {
    private val logTag = BindEmailDialog::class.java!!.simpleName
    /**
     * Holds the full address (typed text plus drop-down suffix), refreshed on each get-code click
     * and each submit.
     */
    private var email = ""
    private val presenter: LoginContract.Presenter by lazy { EmailLoginPresenter(this) }

    private var passwordView: PasswordPanelView? = null
    private var countdownDisposable: Disposable? = null
    private var dialogView: View? = null
    /**
     * Read in onViewCreated, so setMobileBindMode must be called before the view is created to
     * change the cancel button's label and action.
     */
    private var mobileBindMode: Boolean = false

    /**
     * Set to true only in onEmailBound, so dismissCallback fires on close only after the email has
     * been bound.
     */
    private var callbackEnabled: Boolean = false
    private var dismissCallback: (() -> Unit)? = null

    fun setMobileBindMode(enabled: Boolean) {
        this.mobileBindMode = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // AutoUtils scales the given sizes to the screen, and setting them on each resume keeps
        // the window at that size.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(700))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.dialog_bind_email, container, false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All views and listeners are set up before super.onViewCreated runs.
        updateCancelButtonText()
        setupListeners()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    fun updateCancelButtonText() {
        if (mobileBindMode) {
            mBtnCancel.text = context?.run { resources.getString(R.string.personal_bind_mobile) }
        } else {
            mBtnCancel.text = context?.run { resources.getString(R.string.dlg_cancel) }
        }
        // Changing the label also starts loading the email suffixes, so the drop-down is filled
        // during view creation.
        loadAccounts()
    }

    private fun loadAccounts() {
        // The callback may arrive after the dialog's activity is gone, so it returns early if the
        // activity is finishing or the fragment is detached; the first suffix is applied only when
        // nothing is shown yet, which keeps a choice already made.
        PropertiesManager.loadEmailSuffixes(context!!, callback = { groups ->
            if (activity == null || activity!!.isFinishing || isDetached) return@loadEmailSuffixes
            val dropDown = mDpView
            if (TextUtils.isEmpty(dropDown.getText())) {
                dropDown.setText(groups[0])
            }
            dropDown.setItems(groups)
        })
    }

    fun setupListeners() {
        if (UserSessionManager.isBindingRequired()) {
            // INVISIBLE keeps the privacy row's space in the layout; when the row is shown,
            // onClick also requires its checkbox to be ticked.
            mLayoutPrivacy.visibility = View.VISIBLE
        } else {
            mLayoutPrivacy.visibility = View.INVISIBLE
        }

        WebLinkHelper.setDebouncedClickListener(mBtnConfirm, this)
        mBtnCancel.setOnClickListener(this)
        mTextPolicy.setOnClickListener(this)

        // Resume the 180 second resend countdown if a code was sent recently
        val last = AccountDialogLauncher.getTimestamp("key_verifycode_bind_time")
        val now = System.currentTimeMillis()
        // Integer division truncates, e.g. a code sent 45.9 s ago gives 45 and a resumed countdown
        // of 135; anything 180 s or older starts no countdown.
        val secondPassed = (now - last) / 1000
        var seconds = 180L - secondPassed
        if (seconds > 0) {
            startCountdown(seconds.toInt())
        }

        mEditEmail.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mBottomBar.hideNotify()
            }
        }
        mEditVerificationCode.addTextChangedListener(EmailTextWatcher())

        mTextGetCode.setOnClickListener {
            val line = mTextGetCode.text
            // The label differs from this string while the countdown runs, so clicks during the
            // countdown do nothing.
            if (line == (context?.run { resources.getString(R.string.dialog_get_verification_code) })) {
                email = getEmailInput()
                if (!EmailValidator.isValidEmail(email)) {
                    showMessage(getString(R.string.account_incorrect_email), false)
                } else {
                    presenter.sendEmailCode(email)
                    // Stays disabled until onCodeSent or onGetCodeError re-enables it, which
                    // blocks duplicate requests while one is pending.
                    mTextGetCode.isEnabled = false
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> {
                if (UserSessionManager.isBindingRequired() && !mCheckBox.isChecked) {
                    showMessage(getString(R.string.personal_please_agree_privacy_policy), false)
                } else {
                    submitVerification()
                }
            }

            R.id.mBtnCancel -> {
                if (mobileBindMode) {
                    // In mobile-bind mode the cancel button opens the phone-binding dialog on the
                    // parent manager before this dialog closes.
                    AccountDialogLauncher.showBindPhoneDialog(parentFragmentManager, true)
                    dismiss()
                } else {
                    dismiss()
                }
            }

            R.id.mTextPolicy -> AccountDialogLauncher.showPrivacyPolicyDialog(childFragmentManager)
        }
    }

    /**
     * interval(0, 1) emits at once, and take(seconds + 1) yields seconds + 1 ticks, so 3 shows 3,
     * 2, 1, 0, then completion restores the get-code label.
     */
    private fun startCountdown(seconds: Int) {
        var time = seconds
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mTextGetCode.text = String.format(getString(R.string.dialog_verification_send_time), time)
                    time--
                }, {}, {
                    mTextGetCode.text = (context?.run { resources.getString(R.string.dialog_get_verification_code) })
                })
    }

    private fun getEmailInput(suffix: Boolean = true): String {
        if (suffix) {
            return mEditEmail.text.toString().replace(" ", "") + mDpView.getText()
        }
        return mEditEmail.text.toString().replace(" ", "")
    }

    /**
     * Checks run in order and the first failure shows its message and returns; the presenter is
     * called only when every check passes.
     */
    private fun submitVerification() {
        email = getEmailInput()
        val verifyCode = mEditVerificationCode.text
        val purcase = verifyCode.trim().toString()
        // Only the typed part is tested for emptiness here, because the suffix is always appended.
        if (TextUtils.isEmpty(getEmailInput(false))) {
            showMessage(getString(R.string.personal_email_or_verification_code_empty), false)
            return
        } else if (TextUtils.isEmpty(purcase)) {
            showMessage(getString(R.string.personal_verification_code_empty), false)
            return
        } else if (TextUtils.isEmpty(getEmailInput(false))) {
            showMessage(getString(R.string.email_input_must_not_empty), false)
            return
        } else if (!EmailValidator.isValidEmail(email)) {
            showMessage(getString(R.string.account_incorrect_email), false)
            return
        } else if (TextUtils.isEmpty(purcase)) {
            showMessage(getString(R.string.phone_please_input_verifitation_code), false)
            return
        }

        presenter.verifyEmailCode(email, purcase)
    }

    // Replaces the three characters before '@' with '*'
    private fun maskEmail(email: String): String {
        val buffer = StringBuilder()
        if (!TextUtils.isEmpty(email)) {
            val at = email.indexOf("@")
            for ((pos, value) in email.withIndex()) {
                if (at - 3 <= pos && pos < at) {
                    buffer.append("*")
                } else {
                    buffer.append(value)
                }
            }
        }
        return buffer.toString()
    }

    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
        // Confirm is disabled while loading, so a second submit cannot start during a request.
        mBtnConfirm.isEnabled = false
    }

    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
        mBtnConfirm.isEnabled = true
    }

    /**
     * Any earlier panel is removed first, so at most one PasswordPanelView sits in the container;
     * the bind form is hidden, not removed, and comes back in hidePasswordView.
     */
    override fun showPasswordView() {
        if (passwordView != null) {
            mLayoutContainer.removeView(passwordView)
        }
        mLayoutBind.visibility = View.INVISIBLE
        passwordView = PasswordPanelView(context!!, false)
        passwordView!!.setSetPasswordCallback(this)
        // Index 1 places the panel at that position among the container's children.
        mLayoutContainer.addView(passwordView, 1)
    }

    fun hidePasswordView() {
        if (passwordView != null) {
            mLayoutContainer.removeView(passwordView)
        }
        mLayoutBind.visibility = View.VISIBLE
        passwordView = null
    }

    override fun onEmailBound() {
        callbackEnabled = true
        showPasswordView()
        // Shows the masked full address in the panel's result view.
        passwordView?.showResult(maskEmail(getEmailInput()), 0)
    }

    override fun onCodeSent() {
        mEditVerificationCode.requestFocus()
        mTextGetCode.isEnabled = true
        // Saving the send time lets setupListeners resume the countdown if the dialog is reopened
        // within 180 seconds.
        AccountDialogLauncher.putTimestamp("key_verifycode_bind_time", System.currentTimeMillis())
        startCountdown(180)
        val hint = String.format(getString(R.string.email_verifycode_sent), maskEmail(getEmailInput()))
        showMessage(hint, true)
    }

    /**
     * The get-code button is re-enabled on every error; two codes map to specific strings, and the
     * rest go through PhoneUtils.
     */
    override fun onGetCodeError(code: String) {
        mTextGetCode.isEnabled = true
        var text = ""
        if (code == "aaa100003") {
            text = getString(R.string.email_input_not_exist)
        } else if (code == "portal100073") {
            text = getString(R.string.email_verify_code_failed)
        } else {
            text = PhoneUtils.getErrorMessage(context!!, code)
        }
        // A message is shown only if the lookup produced text.
        if (text.length > 0) {
            showMessage(text, false)
        }
        // For this code the session is marked logged in and a login dialog opens; if no router is
        // registered the method just returns.
        if (code == "aaa100028") {
            UserSessionManager.setLoggedIn(true)
            val router: AccountDialogRouter = TheRouter.get(AccountDialogRouter::class.java)
                    ?: return
            router.showLoginDialog(childFragmentManager, true) {
                EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
            }
        }
    }

    override fun showLoginDialog() {
        val router: AccountDialogRouter = TheRouter.get(AccountDialogRouter::class.java)
                ?: return
        router.showLoginDialog(childFragmentManager, false) {
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        }
    }

    /**
     * The success dialog receives the password, and when it completes the presenter finishes the
     * login with the saved flag and the result.
     */
    override fun onPasswordSet(password: String, isSaved: Boolean, result: LoginResult?) {
        val router: AccountDialogRouter = TheRouter.get(AccountDialogRouter::class.java)
                ?: return
        router.showBindPhoneSuccessDialog(parentFragmentManager, password) {
            presenter.onLoginSuccessAgain(isSaved, result)
        }
    }

    override fun onPasswordConfirmed(password: String) {
        // The password is encrypted through ProductRegistry before it goes to the presenter with
        // the full address.
        presenter.bindEmail(getEmailInput(), ProductRegistry.getInstance().encryptPassword(password))
    }

    override fun onPasswordError(hint: String) {
        // An empty hint clears the notification instead of showing an empty error.
        if (hint.length == 0) {
            mBottomBar.hideNotify()
        } else {
            showMessage(hint, false)
        }
    }

    override fun onCancel4() {
        // Returns from the password panel to the verification form.
        hidePasswordView()
    }

    override fun onClose() {
        dismissAllowingStateLoss()
    }

    private fun showMessage(text: String, success: Boolean) {
        // The success flag only chooses the notification style.
        mBottomBar.showNotify(text, if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    /**
     * onCancel, dismiss and dismissAllowingStateLoss each stop the countdown and call
     * dismissCallback only once binding has succeeded.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        countdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (callbackEnabled) {
            this.dismissCallback?.invoke()
        }
    }

    override fun dismiss() {
        super.dismiss()
        countdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (callbackEnabled) {
            this.dismissCallback?.invoke()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        countdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (callbackEnabled) {
            this.dismissCallback?.invoke()
        }
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.dismissCallback = callback
    }

    /**
     * Attached to the verification code field; any edit there clears the bottom notification.
     */
    private inner class EmailTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            mBottomBar.hideNotify()
        }

    }

    override fun onDestroyView() {
        // Stops the ticks before the views are destroyed, so the subscriber never writes to a
        // released mTextGetCode.
        countdownDisposable?.dispose()
        super.onDestroyView()
    }

}
