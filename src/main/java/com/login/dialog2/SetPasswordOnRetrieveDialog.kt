/*
 * Lets a user choose a new login password after verifying a phone number. The dialog reads the
 * password twice, checks its format, rejects one whose encrypted form equals the stored password,
 * and rejects two entries that differ. It then sends the mobile number, area code, verification
 * code and encrypted password through CheckVerifiCodePresenter. The presenter answers through
 * onVerifySuccess or showError. setPhoneInfo must be called before the user confirms, because
 * requestSetPassword sends nothing while any of those three values is empty.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.common.utils.config.ProductRegistry
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.CheckVerifiCodePresenter
import com.rentarex.view.CheckVerifiCodeView
import com.zhy.autolayout.utils.AutoUtils

open class SetPasswordOnRetrieveDialog : LifecycleDialogFragment(), View.OnClickListener,
    View.OnFocusChangeListener, CheckVerifiCodeView {

    private val rootView: View?
        get() = _rootView

    private var _rootView: View? = null
    /**
     * Created on the first request. This dialog is its view, so replies come back through
     * onVerifySuccess or showError.
     */
    private val presenter by lazy { CheckVerifiCodePresenter(this) }

    private var mobile = ""
    private var areaCode = ""
    private var verificationCode = ""
    /**
     * Holds the plain-text new password. submitPassword sets it before any check, and
     * onVerifySuccess encrypts it again to store it, so it must still hold the submitted value
     * when the reply arrives.
     */
    private var password: String = ""

    /**
     * Hook for subclasses that runs at the start of onCreateView, before the layout is inflated.
     * It does nothing here.
     */
    open fun onPreInflate() {
    }

    override fun onVerifySuccess() {
        showLoading(false)
        // The password is stored in encrypted form, the same form that submitPassword compares
        // against to reject reusing the old password.
        UserSessionManager.storedUserPassword =
            ProductRegistry.getInstance().encryptPassword(password)
        AccountDialogLauncher.showResetPasswordSuccessDialog(parentFragmentManager)
        dismissAllowingStateLoss()
    }

    override fun showError(errorCode: String) {
        showLoading(false)
        val content = PhoneUtils.getErrorMessage(requireContext(), errorCode)
        // An error code that maps to an empty message leaves the bottom bar as it was; only the
        // loading view is hidden.
        if (content.isNotEmpty()) {
            showBottomMessage(content, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        onPreInflate()
        _rootView = inflater.inflate(R.layout.dialog_set_login_pwd_on_retrieve, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The window size is set again on every resume.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(640))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEvents()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun showLoading(show: Boolean) {
        // Every view lookup goes through rootView, so these calls do nothing before onCreateView
        // or when an id is missing from the layout.
        rootView?.findViewById<LoadingView>(R.id.mLoadingView)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Called from onViewCreated once the layout exists. It is open so that subclasses can change
     * the wiring.
     */
    open fun bindEvents() {
        rootView?.findViewById<Button>(R.id.mBtnConfirm)?.setOnClickListener(this)
        rootView?.findViewById<Button>(R.id.mBtnCancel)?.setOnClickListener(this)
        rootView?.findViewById<EditText>(R.id.mEtPwd)?.onFocusChangeListener = this
        rootView?.findViewById<EditText>(R.id.mEtConfirmPwd)?.onFocusChangeListener = this
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.mBtnConfirm) {
            submitPassword()
        } else if (id == R.id.mBtnCancel) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Giving focus to either password field clears any shown message, so an old error does not
     * stay on screen while the user edits.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            resetBottomBar()
        }
    }

    private fun submitPassword() {
        val oldPwd = UserSessionManager.storedUserPassword
        password = rootView?.findViewById<EditText>(R.id.mEtPwd)?.text?.toString()?.trim() ?: ""
        val confirmPassword =
            rootView?.findViewById<EditText>(R.id.mEtConfirmPwd)?.text?.toString()?.trim() ?: ""
        // Checks run in a fixed order, and the first failure stops the rest. For example, two
        // matching but badly formatted entries get the format message, not the mismatch message.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword) || !EmailValidator.isValidPassword(
                password
            ) || !EmailValidator.isValidPassword(confirmPassword)
        ) {
            val contentTip = getString(R.string.personal_password_format_incorrect)
            showBottomMessage(contentTip, false)
            return
        }
        // The stored password is encrypted, so the new one is encrypted before comparing. An equal
        // result shows the pwd_consistent message.
        if (TextUtils.equals(
                ProductRegistry.getInstance().encryptPassword(password), oldPwd
            )
        ) {
            val contentTip = getString(R.string.pwd_consistent)
            showBottomMessage(contentTip, false)
            return
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            val contentTip = getString(R.string.personal_password_inconsistent)
            showBottomMessage(contentTip, false)
            return
        }
        resetBottomBar()
        requestSetPassword(password, confirmPassword)
    }

    /**
     * Values kept for requestSetPassword. Call this before the dialog is confirmed.
     */
    fun setPhoneInfo(
        mobile: String,
        areaCode: String,
        verificationCode: String
    ) {
        this.mobile = mobile
        this.areaCode = areaCode
        this.verificationCode = verificationCode
    }

    private fun requestSetPassword(
        newPassword: String,
        confirmPassword: String
    ) {
        // If any phone value is missing, the method returns before showing loading, so nothing
        // changes on screen.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(verificationCode)) return
        showLoading(true)
        // Only the new password is encrypted and sent to the presenter.
        presenter.checkVerifiCode(
            mobile, areaCode, verificationCode, "3", ProductRegistry.getInstance().encryptPassword(newPassword)
        )
    }

    private fun showBottomMessage(message: String, isSuccess: Boolean) {
        rootView?.findViewById<DialogBottomBar>(R.id.mBottomBar)?.showNotify(
            message, if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }

    private fun resetBottomBar() {
        rootView?.findViewById<DialogBottomBar>(R.id.mBottomBar)?.hideNotify()
    }
}
