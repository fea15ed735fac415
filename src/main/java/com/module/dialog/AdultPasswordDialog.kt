/*
 * Lets the user set an adult password by typing it twice into masked fields, then checks the
 * format and that both entries match before sending anything. Once both checks pass, the encrypted
 * password goes to PasswordSetPresenter with this dialog as its PasswordSetCallback, and the
 * inputs stay locked until a result comes back. onSetSuccess stores the same encrypted value in
 * UserSessionManager, marks the user as having a password, and posts a refresh event. It then runs
 * the optional caller callback and closes. onSetError only unlocks the form and shows a message,
 * so the user can retry.
 */
package com.module.dialog

import android.os.Bundle
import android.text.Html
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
import com.module.R
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.ui.LifecycleDialogFragment
import com.module.util.AnimationHelper
import com.module.util.ClickHelper
import com.module.util.InputValidator
import com.module.util.ToastUtils
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.callback.PasswordSetCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.PasswordSetPresenter
import com.rentarex.result.BaseResult
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

class AdultPasswordDialog : LifecycleDialogFragment(), View.OnClickListener,
    View.OnFocusChangeListener, PasswordSetCallback {

    private var rootView: View? = null

    /**
     * Trimmed text captured at submit time; newPassword is read again in onSetSuccess, so it must
     * still hold the value that was sent.
     */
    private var newPassword = ""
    private var confirmPassword = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Width is scaled from 980 by AutoUtils, while height wraps the content, so the dialog
        // grows with whatever the bottom bar shows.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_adult_password_setting, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindListeners()
        // Keeps the soft keyboard closed when the dialog first appears, until the user taps a
        // field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        requireView().findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.adult_password)
        // Html.fromHtml renders markup in the string resource as styled text instead of showing
        // the raw tags.
        requireView().findViewById<TextView>(R.id.mTvPwdUse).text = Html.fromHtml(getString(
            R.string.adult_pwd_use
        ))
        super.onViewCreated(view, savedInstanceState)
    }

    fun bindListeners() {
        val confirmButton = requireView().findViewById<Button>(R.id.mBtnConfirm)
        // Confirm is wired through ClickHelper and cancel directly, but both end up in onClick.
        ClickHelper.setOnClick(confirmButton, this)
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordNew).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.mEditPasswordNew).transformationMethod =
            PasswordTransformationMethod.getInstance()
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).transformationMethod =
            PasswordTransformationMethod.getInstance()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> submitPassword()
            R.id.mBtnCancel -> dismiss()
        }
    }

    /**
     * Any focus change on either field, gained or lost, clears the current bottom-bar message.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
    }

    private fun submitPassword() {
        // Surrounding whitespace is dropped, so "  abc1 " is validated and sent as "abc1".
        newPassword = requireView().findViewById<EditText>(R.id.mEditPasswordNew).text.trim().toString()
        confirmPassword = requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).text.trim().toString()

        validatePasswords()
    }

    /**
     * Checks run in a fixed order and the first failure stops the rest. An invalid new password
     * shakes its label, then an invalid confirmation shakes its own, and only then is equality
     * tested. For example, two valid but different entries show the mismatch message and shake
     * nothing.
     */
    private fun validatePasswords() {
        if (!InputValidator.isValidPassword(newPassword)) {
            showBottomMessage(getString(R.string.personal_password_format_incorrect), false)
            shakeView(requireView().findViewById<TextView>(R.id.mTextNew))
            return
        }

        if (!InputValidator.isValidPassword(confirmPassword)) {
            showBottomMessage(getString(R.string.personal_password_format_incorrect), false)
            shakeView(requireView().findViewById<TextView>(R.id.mTextConfirm))
            return
        }

        if (newPassword != confirmPassword) {
            showBottomMessage(getString(R.string.personal_password_inconsistent), false)
            return
        }

        // All validations passed, trigger API
        PasswordSetPresenter(this).setPassword(
            ProductRegistry.getInstance().encrypt(newPassword)
        )
        // Disables both buttons and both fields while the request is pending, so the user cannot
        // submit twice. onSetSuccess and onSetError re-enable them.
        setLoading(true)
    }

    private fun showBottomMessage(message: String, isSuccess: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(message, if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    private fun shakeView(view: View) {
        val animator = AnimationHelper().shakeHorizontal(view)
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * Optional hook for the opener; it runs only after a successful set, just before dismiss.
     */
    private var dialogCallback: (() -> Unit)? = null

    public fun setDialogCallback(dialogCallback: () -> Unit) {
        this.dialogCallback = dialogCallback
    }

    /**
     * A single flag drives the loading view and all four inputs together, so locking and unlocking
     * always stay in step.
     */
    private fun setLoading(loading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setVisibility(if (loading) View.VISIBLE else View.GONE)
        requireView().findViewById<Button>(R.id.mBtnConfirm).isEnabled = !loading
        requireView().findViewById<Button>(R.id.mBtnCancel).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditPasswordNew).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditPasswordConfirm).isEnabled = !loading
    }

    override fun onSetSuccess(bean: BaseResult) {
        setLoading(false)
        ToastUtils.showToast(context, getString(R.string.pwd_set_suc))
        UserSessionManager.setStoredUserPassword(ProductRegistry.getInstance().encrypt(newPassword))
        // If getUserInfo returns null, the safe call skips the flag update, but the event is still
        // posted.
        UserSessionManager.getUserInfo()?.hasPwd = "1"
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
        dialogCallback?.invoke()
        dismiss()
    }

    /**
     * The code "EA7" selects the timeout message, and every other code gets the generic failure
     * text; the dialog stays open either way.
     */
    override fun onSetError(errCode: String) {
        setLoading(false)
        if (errCode == "EA7") {
            showBottomMessage(getString(R.string.network_timed_out), false)
        } else {
            showBottomMessage(getString(R.string.pwd_set_fail), false)
        }
    }
}
