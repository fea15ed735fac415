/*
 * Checks the user's login password and then resets the child-lock password. On confirm the input
 * is trimmed, checked with EmailValidator.isValidPassword, encrypted with ProductRegistry and sent
 * through PasswordPresenter.changePassword, which answers through showResult or showError. On
 * success the stored lock password is cleared, the set-password dialog opens with a
 * ChildLockEventHandler that forwards its events to the callback from setCallback, and this dialog
 * closes. The forgot-password link opens a router dialog unless the user has neither mail nor
 * mobile bound. A loading view covers the time between sending and getting an answer.
 */
package com.module.dialog

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.module.R
import com.module.childlock.dialog.InputPasswordDialog
import com.module.childlock.dialog.SetPasswordDialog
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.ToastUtils
import com.module.view.DialogBottomBar
import com.module.view.DialogBottomBar.NotifyType
import com.module.view.LoadingView
import com.rentarex.view.PasswordCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.PasswordPresenter
import com.rentarex.result.BaseResult
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils

class CheckLoginPwdDialog : LifecycleDialogFragment(), PasswordCallback {
    /**
     * Read by ChildLockEventHandler when its events fire, which can be after this dialog has
     * closed; null means events are dropped.
     */
    private var callback: InputPasswordDialog.PasswordCallback? = null
    private var rootView: View? = null

    /**
     * Created on first use, with this dialog as the view that receives showResult and showError.
     */
    private val presenter by lazy { PasswordPresenter(this) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val window = getDialog()?.getWindow()
        if (window != null) {
            // The 980 by 600 size is converted by AutoUtils and applied on every resume.
            window.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(600))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_check_login_pwd, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window starts with the soft keyboard hidden, even though the input takes focus
        // below.
        getDialog()?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.mEtInput).requestFocus()
        // Masks the typed password.
        requireView().findViewById<EditText>(R.id.mEtInput).transformationMethod = PasswordTransformationMethod()
        // Regaining focus clears the last message, so an old error is hidden once the user returns
        // to the input.
        requireView().findViewById<EditText>(R.id.mEtInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
            }
        }
        bindButtons()
    }

    private fun bindButtons() {
        requireView().findViewById<Button>(R.id.mButtonConfirm).setOnClickListener { v ->
            val input = requireView().findViewById<EditText>(R.id.mEtInput).text.toString().trim { it <= ' ' }
            // An invalid password shows an error and sends nothing; the loading view is not shown.
            if (!EmailValidator.isValidPassword(input)) {
                showMessage(getString(R.string.personal_password_format_incorrect), false)
                return@setOnClickListener
            }
            showLoading()
            // Only the encrypted form of the input is passed to the presenter.
            presenter.changePassword(ProductRegistry.instance.encrypt(input))
        }
        requireView().findViewById<Button>(R.id.mButtonCancel).setOnClickListener { v -> dismiss() }
        requireView().findViewById<TextView>(R.id.mTvForget).setOnClickListener { v ->
            if ("0" == UserSessionManager.getUserInfo()?.bindMail &&
                "0" == UserSessionManager.getUserInfo()?.bindMobile) {
                ToastUtils.showToast(getContext(), getString(R.string.personal_please_link_email))
                return@setOnClickListener
            }

            // If no router is found nothing opens, but the dialog still closes.
            val dialogRouter = TheRouter.get(AccountDialogRouter::class.java)
            // The parent fragment manager lets the forgot-password dialog stay open after this one
            // closes.
            dialogRouter?.showForgetPasswordDialog(parentFragmentManager)
            dismiss()
        }
    }

    fun setCallback(callback: InputPasswordDialog.PasswordCallback) {
        this.callback = callback
    }

    private fun showLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }

    /**
     * true maps to a success message and false to an error message in the bottom bar.
     */
    private fun showMessage(msg: String, isSuccess: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar)
            .showNotify(msg, if (isSuccess) NotifyType.SUCCESS else NotifyType.ERROR)
    }

    override fun showResult(bean: BaseResult) {
        hideLoading()
        // The stored lock password is cleared before the new one is requested. The set-password
        // dialog goes beside this one, which closes now (its own children would close with it).
        LockPrefs.setPassword("")
        // The handler holds this dialog so its callback stays reachable after the dialog below
        // closes.
        ChildLockManager.getInstance()
            .showSetPasswordDialog(
                parentFragmentManager,
                ChildLockEventHandler(this)
            )
        // dismissAllowingStateLoss does not throw if the answer arrives after the state was saved.
        dismissAllowingStateLoss()
    }

    override fun showError(errCode: String) {
        hideLoading()
        // "aaa100012" is the server's wrong-password error code
        var msg = if ("aaa100012" == errCode) getString(R.string.personal_incorrect_password) else PhoneUtils.getErrorMessage(context!!, errCode)
        // An empty message shows nothing; the loading view is already hidden either way.
        if (msg.length > 0) showMessage(msg, false)
    }

    /**
     * Forwards set-password events to the outer dialog's callback. The PIN being set maps to
     * onSuccess, the status update finishing to onPasswordError, and each key press to
     * onBackPressed (as InputPasswordDialog reports keys). Each event does nothing when no callback
     * is set.
     */
    class ChildLockEventHandler(
        private val dialog: CheckLoginPwdDialog
    ) : SetPasswordDialog.SetPasswordListener {
        /**
         * Only the default behaviour runs; nothing is forwarded to the callback.
         */
        override fun onSwitchOpened() {
            super.onSwitchOpened()
        }

        override fun onPasswordSet() {
            // The callback is read when the event fires, so one set later through setCallback
            // still receives it.
            val back = dialog.callback ?: return
            back.onSuccess()
        }

        override fun onPasswordFinished() {
            val back = dialog.callback ?: return
            back.onPasswordError()
        }

        override fun onPasswordInput() {
            val callback = dialog.callback ?: return
            callback.onBackPressed()
        }
    }
}
