/*
 * Runs a dialog where the user changes their account email by typing a new address, a password and
 * an emailed verification code. The address is built from a typed local part plus a suffix picked
 * in mDpView. EmailChangePresenter does the network work and calls back into the View methods
 * below (showLoading, onCodeSent, showSuccess, onError). The code-resend countdown uses a
 * timestamp stored through AccountDialogLauncher, so reopening the dialog continues the same
 * countdown. timerDisposable is shared between startCountdown and onDestroyView, so the timer
 * stops before the views it writes to are gone.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.common.utils.config.CommonUtils
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.account.contract.EmailChangeContract
import com.module.account.presenter.EmailChangePresenter
import com.module.event.LoginSuccessRequestDataEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.PropertiesManager
import com.module.util.WebLinkHelper
import com.module.view.DialogBottomBar
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_change_email.*
import org.greenrobot.eventbus.EventBus

class ChangeEmailDialog : LifecycleDialogFragment(),View.OnClickListener, EmailChangeContract.View{
    private val tag = ChangeEmailDialog::class.java.simpleName
    private val presenter by lazy {
        EmailChangePresenter(this)
    }
    private var rootView: View? = null
    private var email = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the dialog window is resized each time it comes back to the
        // foreground.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(720))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_change_email, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadEmailList()
        setupViews()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)

        // Masks the password field with dots while the user types it.
        mEditPassword.transformationMethod = PasswordTransformationMethod()
    }

    private fun loadEmailList() {
        // The suffix list arrives in a callback, possibly after the dialog is closed, so it
        // returns early when the host activity is gone, finishing, or the fragment is detached.
        PropertiesManager.loadEmailSuffixes(context!!) { emailList ->
            if (this@ChangeEmailDialog.activity == null || this@ChangeEmailDialog.activity!!.isFinishing || isDetached) {
                return@loadEmailSuffixes
            }
            // Fills in the first suffix only when none is shown yet, so a suffix the user already
            // picked is kept. This reads emailList[0], so the list needs at least one entry.
            if (TextUtils.isEmpty(mDpView.getText())) {
                mDpView.setText(emailList[0])
            }
            mDpView.setItems(emailList)
        }
    }

    fun setupViews() {
        WebLinkHelper.setDebouncedClickListener(mBtnConfirm, this)
        mBtnCancel.setOnClickListener(this)
        mBtnClose.setOnClickListener(this)
        // Gives the seconds left of a 180-second resend window. Example: a code sent 60 s ago
        // gives 180 - 60 = 120, so the countdown resumes at 120. After showSuccess stores 0, the
        // result is hugely negative and no countdown starts.
        val restTime = 180 - ((System.currentTimeMillis() - AccountDialogLauncher.getTimestamp("key_verifycode_bind_time")) / 1000)
        if (restTime > 0) {
            startCountdown(restTime.toInt())
        }
        mEditVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clears any error banner as soon as the user edits the code.
                mBottomBar.hideNotify()
            }
        })

        // 获取验证码按钮点击事件
        mTextGetCode.setOnClickListener {
            val text = mTextGetCode.text
            // Acts only while the label reads the "get code" text. During a countdown the label
            // shows the seconds left, so taps are ignored.
            if (text == context?.resources?.getString(R.string.dialog_get_verification_code)) {
                email = getNewEmail(true)
                if (!EmailValidator.isValidEmail(email)) {
                    val resultTip = getString(R.string.account_incorrect_email)
                    showBottomTip(resultTip, false)
                    return@setOnClickListener
                }
                presenter.sendEmailCode(email)
                // Disabled until the presenter answers with onCodeSent or onError, which both
                // re-enable it. This blocks duplicate sends.
                mTextGetCode.isEnabled = false
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> { submitChange(); }
            R.id.mBtnCancel, R.id.mBtnClose -> dismissAllowingStateLoss()
        }
    }


    private var timerDisposable: Disposable? = null
    private fun startCountdown(seconds: Int) {
        var seconds1 = seconds
        // interval emits at once and then each second, and take(seconds + 1) stops after the
        // display reaches 0. Example: seconds = 3 shows 3, 2, 1, 0, then the completion handler
        // puts back the "get code" label, which makes the button clickable again.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((seconds + 1).toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mTextGetCode.text = String.format(getString(R.string.dialog_verification_send_time), seconds1)
                seconds1 -= 1
            }, {}, {
                mTextGetCode.text = context?.resources?.getString(R.string.dialog_get_verification_code)
            })
    }

    override fun onDestroyView() {
        timerDisposable?.let {
            // Disposing here keeps the timer from writing to mTextGetCode after the view is
            // destroyed.
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroyView()
    }

    private fun getNewEmail(isWithAt: Boolean): String {
        return if (isWithAt) {
            "${mEditNewEmail.text.toString().replace(" ", "")}${mDpView.getText()}"
        } else {
            mEditNewEmail.text.toString().replace(" ", "")
        }
    }


    private fun submitChange() {
        email = getNewEmail(true)
        val password = mEditPassword.text.toString().trim()
        val verificationCode = mEditVerificationCode.text.toString().trim()
        // The first failing check shows its message, and no request is made until every check
        // passes.
        when {
            TextUtils.isEmpty(getNewEmail(false)) -> {
                showBottomTip(getString(R.string.personal_email_or_verification_code_empty), false)
            }
            TextUtils.isEmpty(verificationCode) -> {
                showBottomTip(getString(R.string.personal_verification_code_empty), false)
            }
            !EmailValidator.isValidPassword(password) -> {
                showBottomTip(getString(R.string.personal_password_format_incorrect), false)
            }
            TextUtils.isEmpty(getNewEmail(false)) -> {
                showBottomTip(getString(R.string.email_input_must_not_empty), false)
            }
            !EmailValidator.isValidEmail(email) -> {
                showBottomTip(getString(R.string.account_incorrect_email), false)
            }
            TextUtils.isEmpty(verificationCode) -> {
                showBottomTip(getString(R.string.phone_please_input_verifitation_code), false)
                return
            }
            else -> {
                // Only the output of encryptPassword goes to the presenter, never the plain
                // password text.
                presenter.changeEmail(
                    CommonUtils.ProductRegistry.instance.encryptPassword(password),
                    email,
                    verificationCode
                )
            }
        }
    }

    private fun showBottomTip(resultTip: String, isSuccess: Boolean) {
        mBottomBar.showNotify(
            resultTip,
            if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }


    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
        // Making the confirm button unclickable while a request is pending stops repeated submits.
        // hideLoading restores it.
        mBtnConfirm.isClickable = false
    }

    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
        mBtnConfirm.isClickable = true
    }

    override fun showSuccess() {
        mLayoutChangeEmail.visibility = View.INVISIBLE
        mLayoutSuccess.visibility = View.VISIBLE
        // Resets the stored send time so the next dialog does not resume a countdown.
        AccountDialogLauncher.putTimestamp("key_verifycode_bind_time", 0)
        mBtnClose.requestFocus()
    }

    override fun onError(errCode: String) {
        // Re-enabled on any error so the user can ask for a new code.
        mTextGetCode.isEnabled = true
        val resultTip = when (errCode) {
            "aaa100012" -> {
                getString(R.string.personal_incorrect_password)
            }
            "aaa100003" -> {
                getString(R.string.email_input_not_exist)
            }
            "portal100073" -> {
                getString(R.string.email_verify_code_failed)
            }
            else -> {
                PhoneUtils.getErrorMessage(context!!, errCode)
            }
        }
        // An empty message from the fallback lookup shows no banner.
        if (resultTip.isNotEmpty()) {
            showBottomTip(resultTip, false)
        }

        // This code gets an extra step: it marks the session as logged in and opens the login
        // verification dialog. A successful result there posts LoginSuccessRequestDataEvent.
        if (errCode == "aaa100028") {
            UserSessionManager.setLoggedIn(true)
            TheRouter.get(AccountDialogRouter::class.java)?.showLoginVerifyDialog(
                fragmentManager = childFragmentManager,
                needRouter = true,
                deviceConstraint = { _: LoginResult ->
                    EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                }
            )
        }
    }

    override fun onCodeSent() {
        mEditVerificationCode.requestFocus()
        mTextGetCode.isEnabled = true
        // Saving the send time lets setupViews resume the 180-second countdown if the dialog is
        // reopened.
        AccountDialogLauncher.putTimestamp("key_verifycode_bind_time", System.currentTimeMillis())
        startCountdown(180)
        val resultTip = getString(R.string.email_verifycode_sent)
        // Masks the same address that was built when the code was requested, as long as the fields
        // were not changed since.
        val maskEmail = maskEmail(getNewEmail(true))
        showBottomTip(String.format(resultTip, maskEmail), true)
    }

    private fun maskEmail(email: String): String {
        val maskEmail = StringBuilder()
        if (TextUtils.isEmpty(email)) {
            return maskEmail.toString()
        }
        val index = email.indexOf("@")
        var length = 0
        email.forEach {
            if (length >= index - 3 && length < index) {
                maskEmail.append("*")
            } else {
                maskEmail.append(it)
            }
            length++
        }
        return maskEmail.toString()
    }
}
