/*
 * A password check dialog: the user types the account password, the dialog checks its format,
 * encrypts it and hands it to a PasswordPresenter, which answers through showResult or showError.
 * On confirm, submitPassword locks the inputs with setLoadingState(true), and both callbacks
 * unlock them before dismissing or showing an error in the bottom bar. The forgot link opens the
 * retrieval dialog only when the account has an email or phone bound. Every view is looked up
 * through requireView, so these helpers can only run while the fragment's view exists.
 */
package com.login.dialog2

import android.graphics.Typeface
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
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.ToastUtils
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.PasswordPresenter
import com.rentarex.view.PasswordCallback
import com.rentarex.result.BaseResult
import com.zhy.autolayout.utils.AutoUtils

/**
 * The dialog is its own click listener for the three controls and the PasswordCallback target the
 * presenter reports to.
 */
class AdultCheckPasswordDialog : LifecycleDialogFragment(), View.OnClickListener, PasswordCallback {

    private var rootView: View? = null
    /**
     * Runs only from showResult, after dismiss() has been called; when null, a successful check
     * just closes the dialog.
     */
    var successCallback: (() -> Unit)? = null
    /**
     * Built lazily on the first submit, with this dialog passed in as the callback that receives
     * the result.
     */
    private val passwordPresenter by lazy { PasswordPresenter(this) }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                              LIFECYCLE                          //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title style and the
        // InputPasswordDialog theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // 980 is a design-size value that AutoUtils converts to pixels for this screen; it is
        // applied in onResume, when the dialog window exists, and the height wraps the content.
        val width = AutoUtils.getPercentWidthSize(980)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is also kept in rootView, but the helpers below read views through
        // requireView instead.
        return inflater.inflate(R.layout.dialog_adult_check_pwd, container, false).also { rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
        // Keeps the soft keyboard hidden when the dialog first appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                           PRIVATE METHODS                       //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    private fun bindClickListeners() {
        // Focusing the password field clears any notification in the bottom bar, so an old error
        // is not left showing while the user retypes.
        requireView().findViewById<EditText>(R.id.mEtInput).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChanged(v, hasFocus)
        }
        requireView().findViewById<EditText>(R.id.mEtInput).setTypeface(Typeface.DEFAULT)
        // The transformation shows the input as masked characters on screen, while getText still
        // returns the plain typed text for submitPassword.
        requireView().findViewById<EditText>(R.id.mEtInput).setTransformationMethod(PasswordTransformationMethod())
        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextForget).setOnClickListener(this)
    }

    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                             CLICK HANDLERS                     //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    override fun onClick(v: View) {
        // Views are told apart by id; any other id is ignored.
        when (v.id) {
            R.id.mBtnConfirm -> submitPassword()
            R.id.mBtnCancel -> dismiss()
            R.id.mTextForget -> {
                // Check bind state: must bind email or phone before retrieving password
                val notBoundEmail = "0" == UserSessionManager.getUserInfo()?.bindMail
                // A missing user info compares unequal to "0", so it counts as bound. Example:
                // bindMail "0" and bindMobile "1" goes on to the retrieval dialog; both "0" shows
                // the toast and leaves this dialog open.
                val notBoundPhone = "0" == UserSessionManager.getUserInfo()?.bindMobile
                if (notBoundEmail && notBoundPhone) {
                    ToastUtils.showToast(context, getString(R.string.personal_please_link_email))
                    return
                }
                // The retrieval dialog opens on the host's fragment manager, so it stays open when
                // this dialog dismisses itself.
                AccountDialogLauncher.showRetrievePasswordDialog(parentFragmentManager)
                // Dismissed only after the retrieval dialog is launched.
                dismiss()
            }
        }
    }

    private fun submitPassword() {
        // Trimmed, so leading and trailing spaces are never part of the checked or sent value.
        val encrypted = requireView().findViewById<EditText>(R.id.mEtInput).getText().toString().trim()
        // A bad format shows an error and returns before the loading state, so no request is made
        // and the inputs stay enabled.
        if (!EmailValidator.isValidPassword(encrypted)) {
            showMessage(getString(R.string.personal_password_format_incorrect), false)
            return
        }
        // Disables every input until the presenter calls back, which stops a second submit or a
        // cancel while the request is pending.
        setLoadingState(true)
        // Only the output of ProductRegistry's encrypt is passed to the presenter, never the raw
        // field text.
        passwordPresenter.changePassword(ProductRegistry.getInstance().encrypt(encrypted))
    }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                             HELPER METHODS                      //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    private fun setLoadingState(loading: Boolean) {
        // The spinner and all four inputs switch together: visible spinner means disabled inputs,
        // and the reverse.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setVisibility(if (loading) View.VISIBLE else View.GONE)
        requireView().findViewById<Button>(R.id.mBtnConfirm).setEnabled(!loading)
        requireView().findViewById<Button>(R.id.mBtnCancel).setEnabled(!loading)
        requireView().findViewById<TextView>(R.id.mTextForget).setEnabled(!loading)
        requireView().findViewById<EditText>(R.id.mEtInput).setEnabled(!loading)
    }

    private fun showMessage(message: String, isSuccess: Boolean) {
        // Picks the bottom bar's style; every call in this class passes false, so it shows ERROR
        // here.
        val type = if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(message, type)
    }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                             PASSWORD CALLBACK                  //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    override fun showResult(bean: BaseResult) {
        // Loading is cleared first, then the dialog is dismissed, and only then does
        // successCallback run.
        setLoadingState(false)
        dismiss()
        successCallback?.invoke()
    }

    override fun showError(errCode: String) {
        setLoadingState(false)
        // Two known codes get their own strings, the incorrect-password and the network-timeout
        // messages; any other code is turned into text by PhoneUtils.getErrorMessage.
        when {
            "aaa100012" == errCode -> showMessage(getString(R.string.personal_incorrect_password), false)
            "EA7" == errCode -> showMessage(getString(R.string.network_timed_out), false)
            else -> showMessage(PhoneUtils.getErrorMessage(requireContext(), errCode), false)
        }
    }
}
