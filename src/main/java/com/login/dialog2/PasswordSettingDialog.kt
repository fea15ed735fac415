/*
 * Runs one dialog either for setting a first login password or for changing an existing one, as
 * chosen by the PasswordMode passed to setMode. onSubmit reads and trims all four password fields.
 * The mode then decides whether submitSetPassword or submitModifyPassword validates them and sends
 * encrypted values through a new PasswordSetPresenter or ChangePasswordPresenter. Results come
 * back through the PasswordSetCallback and PasswordModifyCallback methods, which either clear
 * loading, store the encrypted password in UserSessionManager and dismiss, or map the error code
 * to a bottom-bar message. The entered passwords are kept as fields between submit and callback
 * because the success handlers encrypt them again.
 */
package com.login.dialog2

import android.graphics.Typeface
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceInfo
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.ui.LifecycleDialogFragment
import com.module.util.AnimationHelper
import com.module.util.EmailValidator
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.view.PasswordModifyCallback
import com.rentarex.callback.PasswordSetCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.ChangePasswordPresenter
import com.rentarex.presenter.PasswordSetPresenter
import com.rentarex.result.BaseResult
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

/**
 * Listens for clicks on both confirm buttons and for focus on all four fields; the controls of the
 * hidden layout are still wired, only invisible.
 */
class PasswordSettingDialog : LifecycleDialogFragment(), View.OnClickListener,
    View.OnFocusChangeListener, PasswordSetCallback, PasswordModifyCallback {
    private var rootView: View? = null
    private val TAG: String = PasswordSettingDialog::class.java.simpleName
    /**
     * Invoked only from onSetSuccess; the modify path does not call it.
     */
    private var onSuccessCallback: (() -> Unit)? = null
    /**
     * Defaults to SET; it is read once in onViewCreated and again on each submit.
     */
    private var mode: PasswordMode = PasswordMode.SET
    /**
     * The trimmed field contents are refreshed on every submit; initialPassword and newPassword
     * are encrypted again in the success callbacks to store the result.
     */
    private var originalPassword: String = ""
    private var newPassword: String = ""
    private var confirmPassword: String = ""
    private var initialPassword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val window = getDialog()?.window
        if (window != null) {
            window.setLayout(AutoUtils.getPercentWidthSize(980), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedView = inflater.inflate(R.layout.dialog_password_setting, container, false)
        this.rootView = inflatedView
        return inflatedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // updateTitleForMode runs only here, so calling setMode after the view exists changes what
        // submit does but not which layout is shown.
        updateTitleForMode()
        bindListeners()
        val window = getDialog()?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * MODIFY shows the original/new/confirm layout with the modify title; any other mode shows the
     * single-field set layout.
     */
    private fun updateTitleForMode() {
        if (this.mode == PasswordMode.MODIFY) {
            requireView().findViewById<TextView>(R.id.mDialogTitle)
                .setText(getString(R.string.personal_modify_login_password))
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutSet)
                .setVisibility(View.GONE)
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutModify)
                .setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.mDialogTitle)
                .setText(getString(R.string.personal_setting_login_password))
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutSet)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutModify)
                .setVisibility(View.GONE)
        }
    }

    fun bindListeners() {
        // Both confirm buttons go through the debounced listener to damp repeated taps; cancel and
        // forget use plain listeners.
        WebLinkHelper.setDebouncedClickListener(
            requireView().findViewById<Button>(R.id.mBtnSetConfirm),
            this
        )
        WebLinkHelper.setDebouncedClickListener(
            requireView().findViewById<Button>(R.id.mBtnConfirm),
            this
        )
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextForget).setOnClickListener(this)
        // All four fields share onFocusChange, which hides the bottom-bar notice.
        requireView().findViewById<EditText>(R.id.mEditPasswordSetInitial)
            .setOnFocusChangeListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordOriginal)
            .setOnFocusChangeListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordNew).setOnFocusChangeListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm)
            .setOnFocusChangeListener(this)
        // Only the set field is given the default typeface; the modify fields keep the typeface
        // from the layout.
        requireView().findViewById<EditText>(R.id.mEditPasswordSetInitial)
            .setTypeface(Typeface.DEFAULT)
        requireView().findViewById<EditText>(R.id.mEditPasswordSetInitial)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
        requireView().findViewById<EditText>(R.id.mEditPasswordOriginal)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
        requireView().findViewById<EditText>(R.id.mEditPasswordNew)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
    }

    override fun onClick(v: View) {
        val id = v.getId()
        // Either confirm button leads to onSubmit; the mode, not the button, picks the flow.
        if (id == R.id.mBtnSetConfirm || id == R.id.mBtnConfirm) {
            onSubmit()
            return
        }
        if (id == R.id.mBtnCancel) {
            dismiss()
        } else if (id == R.id.mTextForget) {
            // With no user info, both checks are false and the retrieve dialog opens; only when
            // both flags equal "0" does the link-email toast show.
            if (UserSessionManager.getUserInfo()?.bindMail == "0" &&
                UserSessionManager.getUserInfo()?.bindMobile == "0") {
                ToastUtils.showToast(
                    getContext(),
                    getString(R.string.personal_please_link_email)
                )
            } else {
                AccountDialogLauncher.showRetrievePasswordDialog(this.getParentFragmentManager())
                dismiss()
            }
        }
    }

    /**
     * Runs both when a field gains focus and when it loses it, so moving between fields clears any
     * shown notice.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
    }

    /**
     * All four fields are read in both modes, including those in the hidden layout, so the state
     * fields always match the latest input.
     */
    private fun onSubmit() {
        this.initialPassword = requireView().findViewById<EditText>(R.id.mEditPasswordSetInitial)
            .getText().trim().toString()
        this.originalPassword =
            requireView().findViewById<EditText>(R.id.mEditPasswordOriginal).getText()
                .trim().toString()
        this.newPassword =
            requireView().findViewById<EditText>(R.id.mEditPasswordNew).getText()
                .trim().toString()
        this.confirmPassword =
            requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).getText()
                .trim().toString()
        if (this.mode == PasswordMode.MODIFY) {
            submitModifyPassword()
        } else {
            submitSetPassword()
        }
    }

    /**
     * A first-time password is checked with isPasswordValid on the single field; a new
     * PasswordSetPresenter is created for each submit, and loading starts after the request is
     * issued.
     */
    private fun submitSetPassword() {
        if (!EmailValidator.isPasswordValid(this.initialPassword)) {
            val message = getString(R.string.personal_password_format_incorrect)
            showError(message, false)
            return
        }
        PasswordSetPresenter(this).submitPassword(
            ProductRegistry.getProductAdapter().encrypt(this.initialPassword)
        )
        setLoading(true)
    }

    /**
     * Encrypts initialPassword again instead of keeping the value that was sent. The cached user
     * info is marked with hasPwd "1", and RefreshUerInfoDisplayEvent is posted before the callback
     * runs and the dialog closes.
     */
    override fun onSetSuccess(baseResult: BaseResult) {
        setLoading(false)
        ToastUtils.showToast(getContext(), getString(R.string.pwd_set_suc))
        val encryptedPassword: String = ProductRegistry.getProductAdapter().encrypt(this.initialPassword)
        UserSessionManager.setStoredUserPassword(encryptedPassword)
        val userInfo = UserSessionManager.getUserInfo()
        if (userInfo != null) {
            userInfo.hasPwd = "1"
        }
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
        onSuccessCallback?.invoke()
        dismiss()
    }

    /**
     * EA7 shows the timeout text; any other code shows the generic set-failed message.
     */
    override fun onSetError(errCode: String) {
        setLoading(false)
        if ("EA7" == errCode) {
            val message = getString(R.string.network_timed_out)
            showError(message, false)
        } else {
            val message = getString(R.string.pwd_set_fail)
            showError(message, false)
        }
    }

    /**
     * The checks run in order and stop at the first failure, shaking the label of the failing
     * field; the original password goes through isPasswordAcceptable with its own message, while
     * new and confirm go through isPasswordValid.
     */
    private fun submitModifyPassword() {
        if (!EmailValidator.isPasswordAcceptable(this.originalPassword)) {
            val message = getString(R.string.personal_password_format)
            showError(message, false)
            animateShake(requireView().findViewById<TextView>(R.id.mTextInitial))
            return
        }
        if (!EmailValidator.isPasswordValid(this.newPassword)) {
            val message = getString(R.string.personal_password_format_incorrect)
            showError(message, false)
            animateShake(requireView().findViewById<TextView>(R.id.mTextNew))
            return
        }
        if (!EmailValidator.isPasswordValid(this.confirmPassword)) {
            val message = getString(R.string.personal_password_format_incorrect)
            showError(message, false)
            animateShake(requireView().findViewById<TextView>(R.id.mTextConfirm))
            return
        }
        // Sameness with the old password is tested before the confirm match: original "abc12345",
        // new "abc12345", confirm "xyz" reports pwd_consistent, not the mismatch.
        if (this.newPassword == this.originalPassword) {
            val message = getString(R.string.pwd_consistent)
            showError(message, false)
        } else if (this.newPassword != this.confirmPassword) {
            val message = getString(R.string.personal_password_inconsistent)
            showError(message, false)
        } else {
            // Both passwords are sent encrypted with the product adapter, and a new presenter is
            // created for each request.
            val encryptedOriginal: String = ProductRegistry.getProductAdapter().encrypt(this.originalPassword)
            val encryptedNew: String = ProductRegistry.getProductAdapter().encrypt(this.newPassword)
            ChangePasswordPresenter(this).changePassword(encryptedOriginal, encryptedNew)
            setLoading(true)
        }
    }

    /**
     * Stores the encrypted new password in the session. When the adapter reports stored or
     * secure-storage mode, that same session value is also saved as a device property under
     * DeviceInfo.getPKeyName().
     */
    override fun onChangePasswordResult(baseResult: BaseResult) {
        setLoading(false)
        ToastUtils.showToast(
            getContext(),
            getString(R.string.personal_password_modified_successfully)
        )
        val encryptedPassword: String = ProductRegistry.getProductAdapter().encrypt(this.newPassword)
        UserSessionManager.setStoredUserPassword(encryptedPassword)
        if (ProductRegistry.getProductAdapter().isPasswordStored() || ProductRegistry.getProductAdapter().isSecureStorageEnabled()) {
            DeviceInfo.saveProperty(
                DeviceInfo.getPKeyName(),
                UserSessionManager.getStoredUserPassword()
            )
        }
        dismiss()
    }

    /**
     * aaa100022 here means the original password was rejected, EA7 is a timeout, and any other
     * code gives the generic modify-failed message.
     */
    override fun onChangePasswordError(errCode: String) {
        setLoading(false)
        if ("aaa100022" == errCode) {
            val message = getString(R.string.personal_primary_password_wrong)
            showError(message, false)
        } else if ("EA7" == errCode) {
            val message = getString(R.string.network_timed_out)
            showError(message, false)
        } else {
            val message = getString(R.string.pwd_modify_fail)
            showError(message, false)
        }
    }

    /**
     * Disables the controls of both layouts together, so no confirm button or field can act while
     * a request runs.
     */
    private fun setLoading(isLoading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView)
            .setVisibility(if (isLoading) View.VISIBLE else View.GONE)
        val confirmButton = requireView().findViewById<Button>(R.id.mBtnConfirm)
        val enabled = !isLoading
        confirmButton.setEnabled(enabled)
        requireView().findViewById<Button>(R.id.mBtnCancel).setEnabled(enabled)
        requireView().findViewById<TextView>(R.id.mTextForget).setEnabled(enabled)
        requireView().findViewById<EditText>(R.id.mEditPasswordOriginal).setEnabled(enabled)
        requireView().findViewById<EditText>(R.id.mEditPasswordNew).setEnabled(enabled)
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).setEnabled(enabled)
        requireView().findViewById<Button>(R.id.mBtnSetConfirm).setEnabled(enabled)
        requireView().findViewById<EditText>(R.id.mEditPasswordSetInitial).setEnabled(enabled)
    }

    /**
     * Every caller passes false, so notices always show as errors.
     */
    private fun showError(message: String, isSuccess: Boolean) {
        val mBottomBar = requireView().findViewById<DialogBottomBar>(R.id.mBottomBar)
        val type = if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        mBottomBar.showNotify(message, type)
    }

    companion object {
        // Whether the dialog sets a first password or changes an existing one
        enum class PasswordMode() {
            SET,
            MODIFY
        }
    }

    /**
     * Must be called before the view is created for the title and layout to match; after that it
     * only changes which submit path runs.
     */
    fun setMode(type: PasswordMode) {
        this.mode = type
    }

    /**
     * Shakes the given label horizontally at a constant rate to point at the field that failed
     * validation.
     */
    private fun animateShake(view: View) {
        val shakeAnimator = AnimationHelper().shakeHorizontal(view)
        shakeAnimator.setInterpolator(LinearInterpolator())
        shakeAnimator.start()
    }
}
