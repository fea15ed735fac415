/*
 * Runs a sign-in dialog for an account ID, email or phone number plus password, acting as the view
 * side of LoginContract while LoginPresenter performs the request. A tap on the login button goes
 * to doLogin, which validates the input locally, picks an account type code, encrypts the password
 * and hands it to the presenter while setLoading locks the form. The presenter answers through
 * onLoginResult, showLoginMessage, handleLoginResult or hideProgress. Callers configure cancel
 * behaviour and the two callbacks through the setters before showing, and those settings are
 * forwarded when the user switches to the phone or SMS dialogs.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.component.account.AccountDialogService
import com.core.layout.Logger
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.login.contract.LoginContract
import com.login.mvp.presenter.LoginPresenter
import com.module.app.AppStartup
import com.module.event.CloseDialogEvent
import com.module.restart.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.module.util.DialogHelper
import com.module.util.EmailValidator
import com.module.util.PropertiesManager
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.rentarex.rx.CollectionUtils
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_enable_phone_login.*
import org.greenrobot.eventbus.EventBus

class AccountLoginDialog : LifecycleDialogFragment(), View.OnClickListener,
    View.OnFocusChangeListener, LoginContract.LoginView {

    private var rootView: View? = null
    /**
     * Invoked with the login result when one arrives, and passed on unchanged to the phone and SMS
     * login dialogs.
     */
    private var loginCallback: ((LoginResult) -> Unit)? = null
    /**
     * Invoked from hideProgress, and also forwarded to the phone and SMS login dialogs.
     */
    private var cancelCallback: (() -> Unit)? = null
    /**
     * Holds the raw cached email value read by fillSavedAccount, before reverseCipher is applied.
     */
    private var lastEmail: String? = null

    // Presenter
    private val presenter by lazy { LoginPresenter(this) }

    // Data
    private var account: String = ""
    /**
     * Both account and password are refilled by doLogin from the trimmed field text on each
     * attempt.
     */
    private var password: String = ""

    // Config
    private var dismissOnCancel: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Sets the window size on every resume, with both sizes scaled through AutoUtils.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(720), AutoUtils.getPercentHeightSize(980))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_enable_phone_login, container, false).apply {
            this@AccountLoginDialog.rootView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)

        // The device ID line is shown only when verificationToken is non-empty, formatted into the
        // account_device_id string; otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(UserSessionManager.verificationToken)) {
            mTextDeviceId.visibility = View.VISIBLE
            mTextDeviceId.text = String.format(
                getString(R.string.account_device_id),
                UserSessionManager.verificationToken
            )
        } else {
            mTextDeviceId.visibility = View.GONE
        }
        // The email arrives in an async callback that may fire after the dialog is gone, so it
        // checks the activity, the view and finishing before touching mTextContact.
        PropertiesManager.requestEmail { email ->
            // 检查 Activity 状态
            if (activity == null || this.view == null) {
                return@requestEmail
            }
            if (activity!!.isFinishing) {
                return@requestEmail
            }
            mTextContact.text = getString(R.string.account_questions_contact, email)
        }
        // Starts the account field empty; fillSavedAccount may refill it after a delay.
        mEditAccount.setText("")

        fillSavedAccount()
    }

    fun bindViews() {
        mTextLogin.setOnClickListener(this)
        mTextForgetPwd.setOnClickListener(this)
        mImagePhoneLogin.setOnClickListener(this)
        mImageSMSLogin.setOnClickListener(this)
        mEditAccount.setOnFocusChangeListener(this)
        mEditPassword.setOnFocusChangeListener(this)
        mEditPassword.setTypeface(Typeface.DEFAULT)
        mEditPassword.setTransformationMethod(PasswordTransformationMethod())

        // The listeners above are set even without a context; only the suggestion list setup below
        // needs one.
        val context = context ?: return

        mRvCompleteList.layoutManager = LinearLayoutManager(context)
        mRvCompleteList.attach(
            dialog?.window,
            mEditAccount
        )
        // An empty list, a missing activity or a finishing activity drops the result, and the list
        // keeps its previous entries.
        PropertiesManager.loadEmailSuffixes(context) { completeList ->
            // 检查列表和 Activity 状态
            if (CollectionUtils.isListEmpty(completeList)) {
                return@loadEmailSuffixes
            }
            if (activity == null) {
                return@loadEmailSuffixes
            }
            if (activity!!.isFinishing) {
                return@loadEmailSuffixes
            }
            mRvCompleteList.setCompleteList(completeList)
        }
    }

    fun fillSavedAccount() {
        // Prefill happens only when accountTypeCode is the empty string and the cache key
        // user_account_EMAIL holds a non-empty value.
        if (UserSessionManager.accountTypeCode == "" && CacheUtils.getValue(
                AppStartup.context, "user_account_EMAIL", "") != ""
        ) {
            val email = CacheUtils.getValue(AppStartup.context, "user_account_EMAIL", "")
            lastEmail = email
            val result = StringCipherHelper.reverseCipher(
                email,
                ProductRegistry.instance.productAdapter.getAppId()
            )

            if (TextUtils.isEmpty(result)) {
                return
            }
            // The text is set through the view's handler after 500 ms, and setAccountText then
            // moves the cursor to the end of the text.
            mEditAccount.postDelayed({ setAccountText(result) }, 500)
        }
    }

    private fun setAccountText(result: String?) {
        mEditAccount.setText(result)
        mEditAccount.setSelection(mEditAccount.text.length)
    }

    /**
     * With dismissOnCancel false, cancelling does not just close the dialog: exitToHome restarts
     * the app.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (dismissOnCancel) {
            dismiss()
        } else {
            exitToHome()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Any focus change on either input field, gained or lost, hides the inline error message.
        if (v?.id == R.id.mEditAccount || v?.id == R.id.mEditPassword) {
            mLayoutNotify.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mTextLogin -> {
                doLogin()
            }

            R.id.mTextForgetPwd -> {
                openForgetPassword()
            }

            R.id.mImagePhoneLogin -> {
                // If TheRouter returns no service, no dialog is shown, but this dialog is still
                // dismissed.
                TheRouter.get(AccountDialogService::class.java)?.showPhoneLoginDialog(
                    parentFragmentManager,
                    dismissOnCancel,
                    loginCallback,
                    cancelCallback
                )
                dismiss()
            }

            R.id.mImageSMSLogin -> {
                TheRouter.get(AccountDialogService::class.java)?.showSmsLoginDialog(
                    parentFragmentManager,
                    dismissOnCancel,
                    loginCallback,
                    cancelCallback
                )
                dismiss()
            }
        }
    }

    private fun doLogin() {
        // Checks run in order and stop at the first failure: empty fields, then the password
        // format (with the phone rule or the general rule), then the email format only when "@" is
        // present, then the already-logged-in check. For example, "abc@x" with a valid password
        // passes the password check and fails on isValidEmail.
        account = mEditAccount.text.toString().trim()
        password = mEditPassword.text.toString().trim()

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showNotify(R.string.account_incorrect_account_or_password)
            return
        }
        if (EmailValidator.isPhoneNumber(account) && !EmailValidator.isValidPhonePassword(password)) {
            showNotify(R.string.personal_password_format)
            return
        }
        if (!EmailValidator.isPhoneNumber(account) && !EmailValidator.isValidPassword(password)) {
            showNotify(R.string.personal_password_format)
            return
        }
        if (account.contains("@") && !EmailValidator.isValidEmail(account)) {
            showNotify(R.string.account_incorrect_email)
            return
        }
        if (isAlreadyLoggedIn(account)) {
            showNotify(R.string.account_already_login)
            return
        }

        val accountType: String = when {
            EmailValidator.isPhoneNumber(account) -> "6" // phone
            account.contains("@") -> "2" // email
            else -> "1" // account id
        }

        // Only the value returned by ProductRegistry.encrypt reaches the presenter, never the
        // typed password.
        val encryptPassword = ProductRegistry.instance.encrypt(password)
        UserSessionManager.setAccountType(account)
        presenter.login(accountType, account, encryptPassword)
        // The form stays disabled until a presenter callback calls setLoading(false).
        setLoading(true)
    }

    /**
     * Returns false early when isLoggedIn() is true, the account is empty or userInfo is null.
     * Otherwise it compares the account with userId, then userInfo.email, then userInfo.mobile,
     * skipping any that are empty.
     */
    private fun isAlreadyLoggedIn(account: String): Boolean {
        if (UserSessionManager.isLoggedIn()) {
            return false
        }
        if (TextUtils.isEmpty(account)) {
            return false
        }
        if (null == UserSessionManager.userInfo) {
            return false
        }
        if (!TextUtils.isEmpty(UserSessionManager.userId) && account == UserSessionManager.userId) {
            return true
        }
        if (!TextUtils.isEmpty(UserSessionManager.userInfo?.email) && account == UserSessionManager.userInfo?.email) {
            return true
        }
        if (TextUtils.isEmpty(UserSessionManager.userInfo?.mobile)) {
            return false
        }
        return account == UserSessionManager.userInfo?.mobile
    }

    private fun setLoading(show: Boolean) {
        mLoadingView.visibility = if (show) View.VISIBLE else View.GONE
        mTextLogin.isEnabled = !show
        mTextForgetPwd.isEnabled = !show
        mEditAccount.isEnabled = !show
        mEditPassword.isEnabled = !show
    }

    private fun openForgetPassword() {
        // Uses childFragmentManager, so the retrieve dialog is managed by this dialog's fragment
        // manager.
        AccountDialogLauncher.showRetrieveMethodDialog(childFragmentManager, false)
    }

    // ==================== LoginContract.LoginView 回调 ====================

    override fun onLoginResult(success: Boolean, loginInfo: LoginResult?) {
        // The success flag is not read: the callback runs only when loginInfo is non-null, and the
        // dialog is always dismissed and CloseDialogEvent posted.
        setLoading(false)
        loginInfo?.let { loginCallback?.invoke(it) }
        dismiss()
        EventBus.getDefault().post(CloseDialogEvent())
    }

    override fun showLoginMessage(success: Boolean, errCode: String) {
        setLoading(false)
        // Several codes share a message, aaa100094 opens a dialog instead of the inline notice,
        // and any unlisted code falls back to account_login_failed.
        when (errCode) {
            "portal200001" -> {
                showNotify(R.string.account_version_disable)
            }

            "aaa100003" -> {
                showNotify(R.string.account_incorrect_account_or_password)
            }

            "aaa100022" -> {
                showNotify(R.string.account_incorrect_account_or_password)
            }

            "aaa100018" -> {
                showNotify(R.string.account_blacklist)
            }

            "aaa100017" -> {
                showNotify(R.string.account_blacklist)
            }

            "aaa100019" -> {
                showNotify(R.string.account_frozen)
            }

            "aaa100004" -> {
                showNotify(R.string.account_frozen)
            }

            "aaa100094" -> {
                DialogHelper.showNumberLimitDialog(childFragmentManager)
            }

            "portal100024" -> {
                showNotify(R.string.account_blacklist)
            }
            // login timeout
            "EA7" -> {
                showNotify(R.string.account_login_timeout)
            }

            else -> {
                showNotify(R.string.account_login_failed)
            }
        }
    }

    override fun handleLoginResult(
        password: String,
        success: Boolean,
        result: LoginResult?,
        callBack: () -> Unit
    ) {
        // The success and result arguments are not used; the password and callBack go straight
        // into ChangePasswordDialog, shown on the parent fragment manager.
        val changePasswordDialog = ChangePasswordDialog(password, callBack)
        changePasswordDialog.show(parentFragmentManager, "ChangeLoginPwdDialog")
    }

    override fun hideProgress() {
        // Besides unlocking the form, this fires cancelCallback.
        setLoading(false)
        cancelCallback?.invoke()
    }

    // ==================== Config ====================

    fun setDismissOnCancel(dismissOnCancel: Boolean) {
        // Read only when the dialog is cancelled or the user switches to phone or SMS login, so
        // setting it before show takes effect.
        this.dismissOnCancel = dismissOnCancel
    }

    fun setLoginCallback(callback: ((LoginResult) -> Unit)?) {
        this.loginCallback = callback
    }

    fun setCancelCallback(callback: (() -> Unit)?) {
        this.cancelCallback = callback
    }

    // ==================== Helper ====================

    private fun showNotify(messageResId: Int) {
        // The message stays visible until focus changes on an input field.
        mLayoutNotify.visibility = View.VISIBLE
        mTextNotify.setText(messageResId)
    }

    private fun exitToHome() {
        // Dismisses, logs, then restarts the app via AppRestarter using the package name taken
        // from this fragment's context.
        dismiss()
        Logger.log("login")
        AppRestarter.restartApp(AppStartup.context, AppUtils.getPackageName(context))
    }
}
