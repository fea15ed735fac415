/*
 * Shows a login dialog that checks the typed account and password, then sends them to a presenter.
 * A login click runs checks in a fixed order, encrypts the password and calls
 * LoginPresenter.login. The presenter answers through the LoginView methods, each of which clears
 * the loading state first. Hosts receive results through the callbacks set by the setter methods,
 * and setDismissOnCancel decides whether cancelling only dismisses the dialog or restarts the app.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.login.contract.LoginContract
import com.login.mvp.presenter.LoginPresenter
import com.module.restart.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.module.util.DialogHelper
import com.module.util.EmailValidator
import com.module.util.PropertiesManager
import com.rentarex.AppInitializer
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.rentarex.rx.isListEmpty
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_login.*

class LoginPasswordDialog : LifecycleDialogFragment(), TextWatcher, View.OnClickListener, LoginContract.LoginView {

    private var rootView: View? = null
    // Called only from onLoginResult, and only when the result is non-null.
    private var loginResultCallback: ((LoginResult) -> Unit)? = null
    // Called from hideProgress, not when the dialog is dismissed.
    private var dismissCallback: (() -> Unit)? = null
    private val logTag = LoginPasswordDialog::class.java.simpleName
    // Lazy, so the presenter is first built on the first login click.
    private val presenter by lazy { LoginPresenter(this) }

    // Both fields are overwritten with trimmed field text on each login click.
    private var account = ""
    private var password = ""
    // Defaults to true, so cancelling only dismisses until setDismissOnCancel(false) is called.
    private var cancelable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the window size is set again each time the dialog returns to
        // the foreground.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(892), AutoUtils.getPercentHeightSize(632))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_login, container, false)
        this.rootView = rootView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindListeners()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)

        // The device-id line is shown, with the token formatted into it, only when the token is
        // non-empty.
        if (!TextUtils.isEmpty(UserSessionManager.verificationToken)) {
            mTextDeviceId.visibility = View.VISIBLE
            mTextDeviceId.text = String.format(getString(R.string.account_device_id), UserSessionManager.verificationToken)
        } else {
            mTextDeviceId.visibility = View.GONE
        }

        PropertiesManager.requestEmail {
            // The email arrives in a callback, so tvEmail is touched only while the activity is
            // alive and this dialog's view still exists.
            if (activity != null && !activity!!.isFinishing && this.view != null) {
                tvEmail.text = getString(R.string.account_questions_contact, it)
            }
        }
        mEditAccount.setText("")

        // If the fragment has no context, setup stops here and the suggestion list is never
        // configured.
        val context = context ?: return
        mRvCompleteList.layoutManager = LinearLayoutManager(context)
        mRvCompleteList.bindEditView(dialog?.window, mEditAccount)
        PropertiesManager.loadEmailSuffixes(context) {
            // Suggestions are applied only when the list is non-empty and the activity is not
            // finishing.
            if (!isListEmpty(it) && activity != null && !activity!!.isFinishing) {
                mRvCompleteList.setCompleteList(it)
            }
        }
    }

    private fun bindListeners() {
        mBtnLogin.setOnClickListener(this)
        mTextRetrieve.setOnClickListener(this)
        mEditAccount.addTextChangedListener(this)
        mEditPassword.addTextChangedListener(this)
        mEditPassword.typeface = Typeface.DEFAULT
        mEditPassword.transformationMethod = PasswordTransformationMethod()
    }

    override fun onCancel(dialog: DialogInterface) {
        if (cancelable) {
            dismiss()
        } else {
            openAppSettings()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Any edit to either field clears the message text; its visibility is left as it is.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mTextNotify.text = ""
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnLogin -> onLoginClicked()
            R.id.mTextRetrieve -> showRetrieveDialog()
        }
    }

    // Checks run in this order, and the first failure shows a message and stops: empty fields, the
    // phone password rule, password length, email format, then an already-logged-in account.
    private fun onLoginClicked() {
        account = mEditAccount.text.toString().trim()
        password = mEditPassword.text.toString().trim()

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showNotify(resources.getString(R.string.account_incorrect_account_or_password), false)
            return
        }

        val emailValidator = EmailValidator

        // Phone accounts must also pass the phone password rule; the length rule below applies to
        // every account.
        if (emailValidator.isPhoneNumber(account)) {
            if (!emailValidator.isValidPhonePassword(password)) {
                showNotify(resources.getString(R.string.personal_password_format), false)
                return
            }
        }
        if (!emailValidator.isPasswordLengthValid(password)) {
            showNotify(resources.getString(R.string.personal_password_format), false)
            return
        }

        // Only accounts containing "@" get the full email check; for example, "name@" fails here,
        // while "name" skips it.
        if (account.contains("@")) {
            if (!emailValidator.isEmailAddress(account)) {
                showNotify(resources.getString(R.string.account_incorrect_email), false)
                return
            }
        }

        if (isLoggedInAccount(account!!)) {
            showNotify(resources.getString(R.string.account_already_login), false)
            return
        }

        val accountType = when {
            EmailValidator.isPhoneNumber(account) -> "6"
            account.contains("@") -> "2"
            else -> "1"
        }

        // Only the encrypted form is sent; the plain password stays in the password field.
        val encryptedPassword = ProductRegistry.getProductAdapter().encrypt(password)

        UserSessionManager.setAccountType(account)
        presenter.login(
            type = accountType,
            loginId = account,
            pwd = encryptedPassword
        )
        // Set after the request is issued. onLoginResult, showLoginMessage and hideProgress clear
        // it again.
        setLoading(true)
    }

    // Returns true only when the session does not report a login, user info exists, and the
    // account equals the stored userId, email or mobile. For example, typing the stored email
    // gives true and shows the already-logged-in message.
    private fun isLoggedInAccount(account: String): Boolean {
        if (UserSessionManager.isLoggedIn()) {
            return false
        }

        if (TextUtils.isEmpty(account)) {
            return false
        }

        val userInfo = UserSessionManager.getUserInfo()

        if (userInfo == null) {
            return false
        }

        // 检查 userId
        if (!TextUtils.isEmpty(UserSessionManager.userId)) {
            if (account == UserSessionManager.userId) {
                return true
            }
        }
        // 检查 email
        if (!TextUtils.isEmpty(UserSessionManager.getUserInfo()?.email)) {
            if (account == UserSessionManager.getUserInfo()?.email) {
                return true
            }
        }

        // 检查 mobile
        if (!TextUtils.isEmpty(UserSessionManager.getUserInfo()?.mobile)) {
            return account == UserSessionManager.getUserInfo()?.mobile
        }else{
            return false
        }
    }

    // Disables the button, the retrieve link and both fields while a request is pending, so no
    // second login can be started.
    private fun setLoading(loading: Boolean) {
        mLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
        mBtnLogin.isEnabled = !loading
        mTextRetrieve.isEnabled = !loading
        mEditAccount.isEnabled = !loading
        mEditPassword.isEnabled = !loading
    }

    private fun showRetrieveDialog() {
        AccountDialogLauncher.showRetrieveMethodDialog(childFragmentManager, false)
    }

    // Dismisses whether or not the login succeeded; the host learns the outcome only through the
    // callback.
    override fun onLoginResult(success: Boolean, loginResult: LoginResult?) {
        setLoading(false)
        loginResult?.let { loginResultCallback?.invoke(it) }
        dismiss()
    }

    // Maps server error codes to messages, and several codes share one message. "aaa100094" opens
    // a separate dialog instead of showing text, and unknown codes show the generic failure
    // message.
    override fun showLoginMessage(success: Boolean, errCode: String) {
        setLoading(false)

        when (errCode) {
            "portal100024" -> showNotify(resources.getString(R.string.account_blacklist), false)
            "aaa100003" -> showNotify(resources.getString(R.string.account_incorrect_account_or_password), false)
            "portal200001" -> showNotify(resources.getString(R.string.account_version_disable), false)
            "EA7" -> showNotify(resources.getString(R.string.account_login_timeout), false)
            "aaa100022" -> showNotify(resources.getString(R.string.account_incorrect_account_or_password), false)
            "aaa100018" -> showNotify(resources.getString(R.string.account_blacklist), false)
            "aaa100017" -> showNotify(resources.getString(R.string.account_blacklist), false)
            "aaa100094" -> DialogHelper.showNumberLimitDialog(childFragmentManager)
            else -> showNotify(resources.getString(R.string.account_login_failed), false)
        }
    }

    override fun handleLoginResult(
        loginPwd: String,
        success: Boolean,
        loginResult: LoginResult?,
        onComplete: () -> Unit
    ) {
        // Shown on the parent manager with the login password and the completion callback. This
        // dialog stays open and its loading state is unchanged.
        val dialog = ChangePasswordDialog(loginPwd, onComplete)
        dialog.show(parentFragmentManager, "ChangeLoginPwdDialog")
    }

    // Also forwards to dismissCallback, which is the host's only signal from this path.
    override fun hideProgress() {
        setLoading(false)
        dismissCallback?.invoke()
    }

    // Call this before the user can cancel; with false, cancelling restarts the app instead of
    // only closing the dialog.
    fun setDismissOnCancel(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    private fun showNotify(text: String, success: Boolean) {
        // Every current caller passes false, so the second color is the one shown.
        mTextNotify.text = text
        mTextNotify.setTextColor(
            if (success) resources.getColor(R.color.color_339900)
            else resources.getColor(R.color.color_ffaa00)
        )
        mTextNotify.visibility = View.VISIBLE
    }

    // Dismisses first, then hands the app context and package name to AppRestarter.restart.
    private fun openAppSettings() {
        dismiss()
        AppRestarter.restart(AppInitializer.context, AppUtils.getPackageName(AppInitializer.context))
    }

    fun setLoginResultCallback(callback: ((LoginResult) -> Unit)?) {
        this.loginResultCallback = callback
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        this.dismissCallback = callback
    }
}
