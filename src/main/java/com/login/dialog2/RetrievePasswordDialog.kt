/*
 * Runs a password-reset dialog that verifies ownership of an email address with a code and then
 * collects a new password. onViewCreated loads the email suffix dropdown and picks between a
 * masked bound email and manual entry, and it restores any resend cooldown left over from a stored
 * send time. The get-code button and Next call the presenter, and its view callbacks move the
 * dialog on: onCodeSent starts the countdown, and showPasswordSetView swaps in a
 * PasswordPanelView. That panel reports back through the set-password callbacks. The fields email,
 * verificationCode and isEmailBound carry state between these steps, and timerDisposable is
 * disposed on close, cancel and dismiss.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.common.utils.config.ProductRegistry
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.event.LoginSuccessRequestDataEvent
import com.module.mvp.contract.account.EmailVerifyContract
import com.module.account.presenter.EmailVerifyPresenter
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.PropertiesManager
import com.module.util.WebLinkHelper
import com.module.view.DialogBottomBar
import com.module.view.DropDownListView
import com.module.view.LoadingView
import com.module.view.PasswordPanelView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class RetrievePasswordDialog : LifecycleDialogFragment(), View.OnClickListener, EmailVerifyContract.IView, PasswordPanelView.SetPasswordCallback {
    private val TAG = RetrievePasswordDialog::class.java.simpleName
    private var email = ""
    private var verificationCode = ""
    private var rootView: View? = null
    /**
     * Built on first use, with this dialog as the view that receives its callbacks.
     */
    private val presenter by lazy {
        EmailVerifyPresenter(this)
    }
    /**
     * Starts true. setupEmailSection resets it to false whenever the session user lacks bindMail
     * "1", and getEmailText reads it to choose between the session email and the typed text.
     */
    private var isEmailBound = true
    private var passwordView: PasswordPanelView? = null

    /**
     * Holds the countdown subscription so that close, cancel and dismiss can stop the ticks.
     * Otherwise ticks would reach requireView after the view is gone.
     */
    private var timerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Sizes are converted through AutoUtils percent scaling and reapplied on every resume.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(700))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_retrieve_password, container, false)?.also {
            rootView = it
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEmailList();
        setupEmailSection()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initEmailList() {
        // The callback may run after the dialog has left its activity, so it returns early when
        // the activity is finishing or the fragment is detached. The first suffix is filled in
        // only when the dropdown shows nothing yet.
        PropertiesManager.loadEmailSuffixes(context!!) { emailList ->
            if (activity == null || activity!!.isFinishing || isDetached) return@loadEmailSuffixes
            val dpView = requireView().findViewById<DropDownListView>(R.id.mDpView)
            if (TextUtils.isEmpty(dpView.getText())) {
                dpView.setText(emailList[0])
            }
            requireView().findViewById<DropDownListView>(R.id.mDpView).setItems(emailList)
        }
    }

    fun setupEmailSection() {
        // Uses the bound layout only when both the flag and the session's bindMail == "1" hold.
        // The email then comes from the session and is shown masked.
        if (isEmailBound && UserSessionManager.getUserInfo()?.bindMail == "1") {
            requireView().findViewById<TextView>(R.id.mTvEmailTitle).visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutEmail).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTvFilledEmail).visibility = View.VISIBLE
            email = UserSessionManager.getUserInfo()?.email ?: ""
            requireView().findViewById<TextView>(R.id.mTvFilledEmail).text = Html.fromHtml(
                String.format(
                    getString(R.string.personal_email_retrieve_tip),
                    maskEmail(UserSessionManager.getUserInfo()?.email ?: "")
                )
            )
            requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = false
            requireView().findViewById<EditText>(R.id.mEditEmail).isFocusable = false
            requireView().findViewById<TextView>(R.id.mTextGetCode).requestFocus()
        } else {
            // Clearing the flag here makes later getEmailText calls use the typed text plus the
            // dropdown suffix.
            isEmailBound = false
            requireView().findViewById<TextView>(R.id.mTvEmailTitle).visibility = View.VISIBLE
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutEmail).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvFilledEmail).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = true
            requireView().findViewById<EditText>(R.id.mEditEmail).isFocusable = true
            requireView().findViewById<EditText>(R.id.mEditEmail).requestFocus()
        }
        WebLinkHelper.setDebouncedClickListener(requireView().findViewById<Button>(R.id.mBtnNext), this)
        WebLinkHelper.setDebouncedClickListener(requireView().findViewById<TextView>(R.id.mTextGetCode), this)

        // seconds left of the 180 s resend cooldown
        val passTime =
            180 - (System.currentTimeMillis() - AccountDialogLauncher.getTimestamp("key_verifycode_bind_time")) / 1000
        // The subtraction uses whole seconds because the Long division truncates. For example,
        // 59,500 ms elapsed gives 180 - 59 = 121, so the countdown resumes at 121. A result of
        // zero or below means the cooldown is over.
        if (passTime > 0) {
            startCountdown(passTime.toInt())
        }
        requireView().findViewById<EditText>(R.id.mEditEmail).setOnFocusChangeListener { view, hasFocus ->
            onEmailFocusChanged(view, hasFocus)
        }
        // Typing in the code field clears any message in the bottom bar.
        requireView().findViewById<EditText>(R.id.mEditVerificationCode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
            }
        })
    }

    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus)
            requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
    }

    /**
     * interval(0, 1) emits at once and then every second, and take(count + 1) yields the labels
     * count down to 0. For example, 3 shows 3, 2, 1, 0, and completion then restores the idle
     * label. The post-decrement on the captured local supplies each value. interval ticks off the
     * main thread, so observeOn moves the view updates back onto it.
     */
    private fun startCountdown(countSeconds: Int) {
        var time = countSeconds
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((countSeconds + 1).toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateCountdown(time--) },
                { ignoreError(it) },
                { resetSendCodeButton() }
            )
    }

    private fun updateCountdown(time: Int) {
        requireView().findViewById<TextView>(R.id.mTextGetCode).text = String.format(getString(R.string.dialog_verification_send_time), time)
    }

    /**
     * An error ends the stream without calling resetSendCodeButton.
     */
    private fun ignoreError(throwable: Throwable) {}

    private fun resetSendCodeButton() {
        requireView().findViewById<TextView>(R.id.mTextGetCode).text =
            context?.resources?.getString(R.string.dialog_get_verification_code)
    }


    private fun maskEmail(mail: String): String {
        val stringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(mail)) {
            val index = mail.indexOf("@")
            mail.forEachIndexed { i, c ->
                if (index - 3 <= i && i < index) {
                    stringBuilder.append("*")
                } else {
                    stringBuilder.append(c)
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * In bound mode this returns the session email whatever isComplete is. Otherwise it removes
     * all spaces from the typed text and, when isComplete is true, appends the dropdown text
     * verbatim.
     */
    private fun getEmailText(isComplete: Boolean = true): String {
        if (isEmailBound) return UserSessionManager.getUserInfo()?.email ?: ""
        return if (isComplete) {
            requireView().findViewById<EditText>(R.id.mEditEmail).text.toString().replace(" ", "") +
                    requireView().findViewById<DropDownListView>(R.id.mDpView).getText()
        } else requireView().findViewById<EditText>(R.id.mEditEmail).text.toString().replace(" ", "")
    }

    /**
     * Only affects which layout appears if it is called before onViewCreated runs
     * setupEmailSection. After that it only changes what getEmailText returns.
     */
    fun setEmailBound(isBound: Boolean) {
        isEmailBound = isBound
    }

    /**
     * The emptiness check looks only at the part without the suffix. In bound mode that part is
     * the session email, so an empty session email gives the first message. The format check uses
     * the full address.
     */
    private fun onNextClicked() {
        email = getEmailText()
        verificationCode = requireView().findViewById<EditText>(R.id.mEditVerificationCode).text.toString().trim()
        if (TextUtils.isEmpty(getEmailText(false))) {
            showBottomMessage(getString(R.string.personal_email_or_verification_code_empty), false)
        } else if (TextUtils.isEmpty(verificationCode)) {
            showBottomMessage(getString(R.string.personal_verification_code_empty), false)
        } else if (TextUtils.isEmpty(getEmailText(false))) {
            showBottomMessage(getString(R.string.email_input_must_not_empty), false)
        } else if (!EmailValidator.isValidEmail(email)) {
            showBottomMessage(getString(R.string.account_incorrect_email), false)
        } else {
            if (TextUtils.isEmpty(verificationCode)) {
                showBottomMessage(getString(R.string.phone_please_input_verifitation_code), false)
                return
            }
            // verificationCode stays in the field because onPasswordConfirmed sends it again with
            // the new password.
            presenter.verifyEmailCode(email, verificationCode)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnNext -> onNextClicked()
            R.id.mTextGetCode -> {
                // Clicks count only while the label equals the idle text. During the countdown the
                // label shows seconds, so taps are ignored. The button stays disabled until
                // onCodeSent or showError enables it again.
                if (requireView().findViewById<TextView>(R.id.mTextGetCode).text == context?.resources?.getString(R.string.dialog_get_verification_code)) {
                    email = getEmailText()
                    if (!EmailValidator.isValidEmail(email)) {
                        showBottomMessage(getString(R.string.account_incorrect_email), false)
                    } else {
                        presenter.sendBindCode(email)
                        requireView().findViewById<TextView>(R.id.mTextGetCode).isEnabled = false
                    }
                }
            }
        }
    }

    override fun showLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.mBtnNext).isEnabled = false

        requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = false
    }

    override fun hideLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        requireView().findViewById<Button>(R.id.mBtnNext).isEnabled = true

        requireView().findViewById<EditText>(R.id.mEditEmail).isEnabled = true
    }

    /**
     * Any earlier panel is removed first, so at most one is attached. INVISIBLE keeps the retrieve
     * layout's space in the container, and index 1 places the panel directly after the container's
     * first child.
     */
    override fun showPasswordSetView() {
        if (passwordView != null) {
            requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutContainer).removeView(passwordView)
        }
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutRetrieve).visibility = View.INVISIBLE
        passwordView = PasswordPanelView(context!!, true)
        passwordView!!.setSetPasswordCallback(this)
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutContainer).addView(passwordView, 1);
    }


    /**
     * Reverses showPasswordSetView. Dropping the reference lets the next show create a fresh
     * panel.
     */
    fun hidePasswordSetView() {
        if (passwordView != null) {
            requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutContainer).removeView(passwordView)
        }
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutRetrieve).visibility = View.VISIBLE
        passwordView = null
    }

    /**
     * The panel receives the masked address, built the same way as for the "code sent" message.
     */
    override fun onPasswordReset() {
        passwordView?.showResult(maskEmail(getEmailText()), 1)
    }

    /**
     * Stores the send time under the same key that setupEmailSection reads, so reopening the
     * dialog within 180 s resumes the cooldown instead of allowing an immediate resend.
     */
    override fun onCodeSent() {
        requireView().findViewById<EditText>(R.id.mEditVerificationCode).requestFocus()
        requireView().findViewById<TextView>(R.id.mTextGetCode).isEnabled = true
        AccountDialogLauncher.putTimestamp("key_verifycode_bind_time", System.currentTimeMillis())
        startCountdown(180)
        showBottomMessage(String.format(getString(R.string.email_verifycode_sent), maskEmail(getEmailText())), true)
    }

    /**
     * Enables the get-code button again, because onClick disabled it while the request was
     * pending.
     */
    override fun showError(errCode: String) {
        requireView().findViewById<TextView>(R.id.mTextGetCode).isEnabled = true
        val errorMessage = when (errCode) {
            //email does not exist
            "aaa100003" -> {
                getString(R.string.email_input_not_exist)
            }

            //code incorrect
            "portal100073" -> {
                getString(R.string.email_verify_code_failed)
            }

            else -> {
                // Codes other than the two above are resolved through PhoneUtils. An empty result
                // leaves the bottom bar unchanged.
                PhoneUtils.getErrorMessage(context!!, errCode)
            }
        }
        if (errorMessage.isNotEmpty()) {
            showBottomMessage(errorMessage, false)
        }
        // For this code the session is marked as logged in, and a login dialog opens in the child
        // fragment manager. That dialog's success callback posts the login event below.
        if (errCode == "aaa100028") {
            UserSessionManager.setLoggedIn(true)
            val router = TheRouter.get(AccountDialogRouter::class.java)
            router?.showLoginDialog(childFragmentManager, true, LoginSuccessCallback.instance)
        }

    }

    /**
     * The password is encrypted by the product adapter before it reaches the presenter, and it is
     * sent with the code from the last Next click.
     */
    override fun onPasswordConfirmed(password: String) {
        presenter.verifyEmail(getEmailText(), ProductRegistry.getProductAdapter().encrypt(password), verificationCode)
    }

    /**
     * An empty message clears the bottom bar instead of showing a blank error.
     */
    override fun onPasswordError(msg: String) {
        if (msg.isEmpty())
            requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        else
            showBottomMessage(msg, false)
    }

    /**
     * Returns to the email and code step by removing the password panel.
     */
    override fun onCancel4() {
        hidePasswordSetView()
    }

    /**
     * Stops the countdown before dismissing. dismissAllowingStateLoss does not throw when the
     * state has already been saved.
     */
    override fun onClose() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) timerDisposable?.dispose()
        dismissAllowingStateLoss()
    }

    private fun showBottomMessage(msg: String, isSuccess: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar)
            .showNotify(msg, if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    /**
     * Cancelling by back press or an outside tap goes through this path rather than onClose, so
     * the timer is disposed here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (timerDisposable != null && !timerDisposable!!.isDisposed) timerDisposable?.dispose()
    }

    override fun dismiss() {
        super.dismiss()
        if (timerDisposable != null && !timerDisposable!!.isDisposed) timerDisposable?.dispose()
    }

    //回调接口
    private class LoginSuccessCallback private constructor() : Function1<LoginResult, Unit> {
        /**
         * Posts LoginSuccessRequestDataEvent(true) on the default EventBus for any subscriber. The
         * single shared instance is the one the router's login dialog receives.
         */
        override fun invoke(loginResult: LoginResult) {
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        }

        companion object {
            val instance = LoginSuccessCallback()
        }
    }
}
