/*
 * Sends a password-reset email, either to the address already bound to the signed-in user or to
 * one the user types. Once the view exists, initEmailView picks the mode: bound users see a masked
 * address and a confirm button, and everyone else gets an input field. Confirm passes through
 * validation and a 60-second repeat guard into sendResetEmail, which hands the address to the
 * presenter and shows the loading state. showPasswordResetTip and onSendEmailFailed end the
 * loading and record the address and time that the guard uses. All messages appear in the bottom
 * bar.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.login.R
import com.module.account.presenter.EmailCodePresenter
import com.module.account.contract.password.reset.ResetPasswordBasePresenter
import com.module.account.contract.password.reset.ResetPasswordView
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class RetrievePasswordEmailDialog : LifecycleDialogFragment() , View.OnClickListener,
    ResetPasswordView {
    private var rootView: View? = null
    private val TAG: String = RetrievePasswordEmailDialog::class.java.simpleName
    /**
     * Milliseconds of the last finished send attempt, whether it succeeded or failed; 0 means none
     * yet, so the first press always passes the guard.
     */
    private var lastSendTime: Long = 0
    private var email = ""
    /**
     * The presenter is built on first use, which is the first send, with this dialog as its view.
     */
    private val presenterLazy = lazy { EmailCodePresenter(this) }
    private val presenter: ResetPasswordBasePresenter by presenterLazy

    private var lastEmail = ""
    /**
     * Starts true and is cleared by initEmailView when the user has no bound mail; after that,
     * confirm uses the typed address.
     */
    private var emailBound: Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(640))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_retrieve_password_enable_phone, container, false).apply {
            this@RetrievePasswordEmailDialog.rootView = this
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog opens, even if the
        // input field takes focus.
        initEmailView()
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        super.onViewCreated(view, savedInstanceState)
    }

    fun initEmailView() {
        val USER_BOUND_ALL = "1"
        // Bound mode needs both emailBound and bindMail "1"; a null user info or bindMail falls
        // back to "0", which selects the input mode.
        if (emailBound && UserSessionManager.getUserInfo()?.bindMail
                ?: "0" == USER_BOUND_ALL
        ) {
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutInputEmail).visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutVerifyEmail).visibility = View.VISIBLE
            // Stored so that showPasswordResetTip records this address in lastEmail.
            email = UserSessionManager.getUserInfo()?.email ?: ""
            requireView().findViewById<TextView>(R.id.mTextEmailVerify).text =
                Html.fromHtml(
                    String.format(
                        getString(R.string.personal_email_retrieve_tip),
                        maskEmail(UserSessionManager.getUserInfo()?.email ?: "")
                    )
                )
            requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = false
            requireView().findViewById<EditText>(R.id.mEditEmail).isFocusable = false
            requireView().findViewById<Button>(R.id.mBtnConfirm).requestFocus()
        } else {
            emailBound = false
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutInputEmail).visibility = View.VISIBLE
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutVerifyEmail).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = true
            requireView().findViewById<EditText>(R.id.mEditEmail).isFocusable = true
            requireView().findViewById<EditText>(R.id.mEditEmail).requestFocus()
        }

        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(this)
        requireView().findViewById<View>(R.id.mBtnCancel).setOnClickListener(this)
        // Focusing the field clears any earlier notice from the bottom bar.
        requireView().findViewById<EditText>(R.id.mEditEmail).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
            }
        }
    }

    /**
     * 邮箱脱敏
     */
    private fun maskEmail(s: String): String {
        val sb = StringBuilder()
        // Empty input returns an empty string.
        if (!TextUtils.isEmpty(s)) {
            var j = 0
            for (char in s) {
                val cur = j++
                when {
                    cur <= s.indexOf("@", 0, false) - 1 && s.indexOf("@", 0, false) - 3 <= cur -> sb.append("*")
                    else -> sb.append(char)
                }
            }
        }
        return sb.toString()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> {
                // Bound mode reads the address fresh from the session and skips the 60-second
                // guard.
                if (emailBound) {
                    val email = UserSessionManager.getUserInfo()?.email ?: ""
                    sendResetEmail(email)
                } else {
                    email = requireView().findViewById<EditText>(R.id.mEditEmail).text.toString().trim()
                    if (lastEmail == email && System.currentTimeMillis() - lastSendTime <= 60 * 1000) {
                        showTip(getString(R.string.frequent_operation_notice), false)
                    } else {
                        validateAndSend()
                    }
                }
            }
            R.id.mBtnCancel -> dismiss()
        }
    }

    private fun validateAndSend() {
        when {
            !EmailValidator.isValidEmail(email) -> showTip(getString(R.string.account_incorrect_email), false)
            else -> sendResetEmail(email)
        }
    }

    private fun sendResetEmail(email: String) {
        presenter.sendCode(email)
        // Disables confirm and the input until one of the result callbacks calls
        // setLoading(false).
        setLoading(true)
    }

    override fun showPasswordResetTip() {
        showTip(getString(R.string.personal_tip_password_reset), true)
        lastEmail = email
        lastSendTime = System.currentTimeMillis()
        setLoading(false)
    }

    override fun onSendEmailFailed(errCode: String) {
        // This error code gets the frequency notice; any other code gets the generic failure text.
        if (errCode == "paycore100060") {
            showTip(getString(R.string.frequent_operation_notice), false)
        } else {
            showTip(getString(R.string.personal_password_reset_email_failed), false)
        }
        setLoading(false)
        // A failed send also starts the 60-second guard for this address.
        lastEmail = email
        lastSendTime = System.currentTimeMillis()
    }

    private fun setLoading(loading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.mBtnConfirm).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = !loading
    }

    private fun showTip(tip: String, success: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(tip,
            if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }
}
