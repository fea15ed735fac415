/*
 * Shows a password prompt that, once the server accepts the entered password, asks for a status
 * update and reports success through onSuccess. submitPassword checks the trimmed input's format,
 * then verifyPassword encrypts it with ProductRegistry and sends it through PasswordPresenter. The
 * reply arrives in showResult, which starts UpdateStatusPresenter with "1", and onStatusUpdated
 * ends the flow. Failures from either presenter end in onUpdateStatusError, which turns the code
 * into a message in the bottom bar. setLoading brackets the whole round trip, so the controls stay
 * disabled from submit until onStatusUpdated or an error.
 */
package com.login.dialog2

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.ToastUtils
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.common.utils.config.ProductRegistry
import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.view.PasswordCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.PasswordPresenter
import com.rentarex.presenter.UpdateStatusPresenter
import com.rentarex.result.BaseResult
import com.zhy.autolayout.utils.AutoUtils

/**
 * Acts as the view callback for both presenters, and its callbacks update views through
 * requireView(), which throws once the view has been destroyed.
 */
class OpenLimitPasswordDialog : LifecycleDialogFragment(), View.OnClickListener,
    PasswordVerifyCallback, PasswordCallback {
    private var rootView: View? = null
    private val TAG: String = OpenLimitPasswordDialog::class.java.simpleName
    /**
     * Set by the caller and invoked when the status update succeeds, before the dialog closes; if
     * it is left null, success only dismisses.
     */
    var onSuccess: (() -> Unit)? = null

    /**
     * Both presenters are built on first use with this dialog as their callback, so no presenter
     * exists until a password is submitted.
     */
    private val apiPresenter: UpdateStatusPresenter by lazy {
        UpdateStatusPresenter(this)
    }
    private val passwordPresenter by lazy { PasswordPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, so the no-title style and
        // theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // The width is applied in onResume, when the dialog window exists; it is scaled through
        // AutoUtils, and the height wraps the content.
        val window = getDialog()?.window
        if (window != null) {
            window.setLayout(AutoUtils.getPercentWidthSize(980), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedView = inflater.inflate(R.layout.dialog_open_limit, container, false)
        this.rootView = inflatedView
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindListeners()
        val window = getDialog()?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The prompt is an HTML resource rendered through Html.fromHtml, so markup in the string
        // shows as styling.
        requireView().findViewById<TextView>(R.id.mTvNeedPwd).setText(
            Html.fromHtml(getString(R.string.adult_need_pwd))
        )
        super.onViewCreated(view, savedInstanceState)
    }

    fun bindListeners() {
        // Focusing the password field clears any notice in the bottom bar, so a stale error goes
        // away when the user retries; losing focus leaves it.
        requireView().findViewById<EditText>(R.id.mEditPassword).setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            onEditFocusChanged(
                view,
                hasFocus
            )
        }
        requireView().findViewById<EditText>(R.id.mEditPassword).setTypeface(Typeface.DEFAULT)
        requireView().findViewById<EditText>(R.id.mEditPassword).setTransformationMethod(
            PasswordTransformationMethod()
        )
        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextForget).setOnClickListener(this)
    }

    private fun onEditFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }

    /**
     * Confirm submits, cancel dismisses, and the forgot link opens password retrieval unless
     * neither mail nor mobile is bound.
     */
    override fun onClick(v: View) {
        val id = v.getId()
        if (id == R.id.mBtnConfirm) {
            submitPassword()
            return
        }
        if (id == R.id.mBtnCancel) {
            dismiss()
        } else if (id == R.id.mTextForget) {
            // If getUserInfo() is null, both comparisons are false and the retrieve dialog opens;
            // the toast shows only when both flags equal "0".
            if (UserSessionManager.getUserInfo()?.bindMail == "0" &&
                UserSessionManager.getUserInfo()?.bindMobile == "0") {
                ToastUtils.showToast(
                    getContext(),
                    getString(R.string.personal_please_link_email)
                )
            } else {
                // The retrieve dialog is opened on the parent fragment manager before this dialog
                // is dismissed.
                AccountDialogLauncher.showRetrievePasswordDialog(this.getParentFragmentManager())
                dismiss()
            }
        }
    }

    /**
     * Shows the spinner and disables every input, so the password cannot be edited or resubmitted
     * while a request runs; false restores them all.
     */
    private fun setLoading(isLoading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView)
            .setVisibility(if (isLoading) View.VISIBLE else View.GONE)
        val confirmButton = requireView().findViewById<Button>(R.id.mBtnConfirm)
        val enabled = !isLoading
        confirmButton.setEnabled(enabled)
        requireView().findViewById<Button>(R.id.mBtnCancel).setEnabled(enabled)
        requireView().findViewById<TextView>(R.id.mTextForget).setEnabled(enabled)
        requireView().findViewById<EditText>(R.id.mEditPassword).setEnabled(enabled)
    }

    private fun submitPassword() {
        // Surrounding whitespace is trimmed, so "  abc " is checked and sent as "abc".
        val password: String = requireView().findViewById<EditText>(R.id.mEditPassword).getText().trim().toString()
        if (!EmailValidator.isPasswordFormatValid(password)) {
            val message = getString(R.string.personal_password_format_incorrect)
            showError(message, false)
            return
        }
        verifyPassword(password)
    }

    private fun verifyPassword(password: String) {
        setLoading(true)
        // The limit is lifted only after the server has accepted the password (showResult).
        passwordPresenter.changePassword(ProductRegistry.getInstance().encrypt(password))
    }

    /**
     * The result body is not read; its arrival alone starts the status update with "1".
     */
    override fun showResult(result: BaseResult) {
        apiPresenter.updateStatus("1")
    }

    /**
     * This override receives presenter error codes, unlike the private two-argument showError that
     * displays text. The code is renamed to aaa100022 so onUpdateStatusError shows the
     * password-error message for both steps; other codes pass through unchanged.
     */
    override fun showError(code: String) {
        // The password check answers a wrong password with aaa100012.
        onUpdateStatusError(if ("aaa100012" == code) "aaa100022" else code)
    }

    /**
     * onSuccess runs before dismiss, while the view still exists.
     */
    override fun onStatusUpdated() {
        onSuccess?.invoke()
        setLoading(false)
        dismiss()
    }

    /**
     * Shared error sink for both requests: aaa100022 shows the password-error text, EA7 the
     * timeout text, and any other code the open-failed text. Loading is cleared first so the user
     * can try again.
     */
    override fun onUpdateStatusError(errCode: String) {
        setLoading(false)
        if ("aaa100022" == errCode) {
            val message = getString(R.string.cr_switch_tip_password_error)
            showError(message, false)
        } else if ("EA7" == errCode) {
            val message = getString(R.string.network_timed_out)
            showError(message, false)
        } else {
            val message = getString(R.string.cr_switch_open_failed)
            showError(message, false)
        }
    }

    /**
     * isSuccess picks the notify type; every call in this dialog passes false.
     */
    private fun showError(message: String, isSuccess: Boolean) {
        val mBottomBar = requireView().findViewById<DialogBottomBar>(R.id.mBottomBar)
        val type = if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        mBottomBar.showNotify(message, type)
    }
}
