/*
 * Shows a dialog for logging in with a phone number and an SMS verification code. On view creation
 * it loads the contact email, binds the click and text listeners, and then fills in the country
 * area, either from the stored preference or from onNationChanged. Code requests go through
 * codePresenter and come back through onCodeSent or showSendCodeError. Login goes through
 * loginPresenter and ends in onLoginResult, showLoginMessage or hideProgress. The result callback,
 * cancel callback and cancel flag come from the setters and are passed on unchanged when the user
 * switches to another login dialog.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.common.utils.device.AppUtils
import com.component.account.AccountDialogService
import com.core.layout.Logger
import com.login.R
import com.login.contract.LoginContract
import com.login.launcher.AccountDialogLauncher
import com.login.mvp.presenter.LoginPresenter
import com.module.app.AppStartup
import com.module.account.presenter.AreaCodePresenter
import com.module.account.presenter.PhoneCodePresenter
import com.module.codeprop.Pref
import com.module.event.CloseDialogEvent
import com.module.launch.AppRestarter
import com.module.account.contract.phone.CodeContract
import com.module.account.contract.phone.PhoneContract
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.DialogHelper
import com.module.util.PhoneUtils
import com.module.util.PropertiesManager
import com.module.view.NationSelectView
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_sms_login.*
import org.greenrobot.eventbus.EventBus

/**
 * 手机登录弹窗样式
 */
class SmsLoginDialog : LifecycleDialogFragment(), LoginContract.LoginView, PhoneContract.PhoneView, CodeContract.CodeView {

    private val tag = SmsLoginDialog::class.java.simpleName

    private var rootView: View? = null

    /**
     * Called in onLoginResult only when a result object is present, and passed on to whichever
     * login dialog the icon buttons open next.
     */
    private var resultCallback: ((LoginResult) -> Unit)? = null

    /**
     * Called from hideProgress after loading stops, and passed on to the next login dialog like
     * the result callback.
     */
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Set to true the first time the nation picker is clicked, and never reset, so a later
     * onNationChanged cannot replace the user's choice.
     */
    private var nationLocked = false

    /**
     * Kept so that dismiss and onDestroyView can stop a running countdown before it writes to
     * views that are gone.
     */
    private var countdownDisposable: Disposable? = null // 发送验证码倒计时

    /**
     * When true, a cancel only closes the dialog; when false, onCancel also relaunches the app
     * through openAppHome.
     */
    private var cancelDismisses = true

    /**
     * Defaults until restoreArea or onNationChanged replaces them.
     */
    private var nationName = "Brazil"
    /**
     * The dialing code is sent next to the phone number both in the code request and in the login
     * call.
     */
    private var nationCode = "55"
    /**
     * Filled from the input fields only when the login button is clicked, and read by the login
     * call that follows.
     */
    private var phoneInput = ""
    private var codeInput = ""

    /**
     * Closes the dialog, records a log entry, then relaunches the app using this app's own package
     * name; it is reached only from a cancel when cancelDismisses is false.
     */
    private fun openAppHome() {
        dismiss()
        Logger.record("smsl")
        AppRestarter.launchApp(AppStartup.getAppContext(), AppUtils.getPackageName(context))
    }

    override fun onCancel(dialog: DialogInterface) {
        if (cancelDismisses) {
            dismiss()
        } else {
            openAppHome()
        }
    }

    /**
     * context!! throws if the presenter is first built while the fragment is detached; its first
     * use is restoreArea, which runs from onViewCreated.
     */
    private val phonePresenter by lazy { AreaCodePresenter(this, context!!) }

    private val codePresenter by lazy { PhoneCodePresenter(this) }

    private val loginPresenter by lazy { LoginPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the title bar and applies the dialog theme before any view is created.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_sms_login, container, false)
        rootView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            // The dialog window is resized on every resume, using a width of 720 and a height of
            // 980 scaled through AutoUtils.
            window?.setLayout(AutoUtils.getPercentWidthSize(720), AutoUtils.getPercentHeightSize(980))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard starts hidden, so it does not cover the dialog until a field is tapped.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        loadContactInfo()
        bindListeners()
        // This runs after bindListeners so the picker and fields are wired before onNationChanged
        // can fire from the area-code request.
        restoreArea()
    }

    fun loadContactInfo() {
        // The banner stays hidden until a message is shown.
        mLayoutNotify.visibility = View.GONE
        PropertiesManager.requestEmail {
            // Returns when the activity is null or finishing, or the dialog view is gone, because
            // the email can arrive after the views are gone.
            if (activity?.isFinishing != false || view == null) {
                return@requestEmail
            }
            mTextContact.text = getString(R.string.account_questions_contact, it)
        }
    }

    fun bindListeners() {
        // The 180-second window counts from the stored send time. For example, a code sent 60
        // seconds ago gives 180 - 60 = 120, so the countdown resumes at 120; once 180 or more
        // seconds have passed, no countdown starts.
        val leftTime = 180 - (System.currentTimeMillis() - AccountDialogLauncher.getTimestamp("key_verifycode_loing_time")) / 1000
        if (leftTime > 0) {
            startCountdown(leftTime.toInt())
        }
        // Once the picker has been opened, later area detection in onNationChanged no longer
        // overrides the user's choice.
        mNationSelectView.setOnClickCallback { nationLocked = true }
        mNationSelectView.setOnItemClickListener(object : NationSelectView.OnItemSelectListener {
            override fun onItemSelected(index: Int, nation: String, nationCode: String) {
                this@SmsLoginDialog.nationName = nation
                this@SmsLoginDialog.nationCode = nationCode
                mTextNationCode.setViewText(nationCode)
                PhoneUtils.formatPhoneText(mEditPhoneNum, this@SmsLoginDialog.nationName)
            }
        })
        mTextGetCode.setOnClickListener {
            // A click acts only while the button shows its idle label, so taps during a countdown,
            // when the label shows remaining seconds, do nothing.
            if (mTextGetCode.text == context?.resources?.getString(R.string.dialog_get_verification_code)) {
                if (isPhoneValid()) {
                    codePresenter.sendPhoneCode(
                        PhoneUtils.trimPhoneForCountry(
                            mEditPhoneNum.text.toString().trim(),
                            nationName
                        ), nationCode, "4"
                    )
                    // Stays disabled until onCodeSent or showSendCodeError re-enables it, so the request
                    // cannot be sent twice while one is pending.
                    mTextGetCode.isEnabled = false
                } else {
                    showNotifyRes(R.string.phone_mumber_invalid, true)
                }
            }
        }
        mTextLogin.setOnClickListener {
            phoneInput = mEditPhoneNum.text.toString().trim()
            codeInput = mEditVerificationCode.text.toString().trim()
            // The checks run in order: empty phone, then invalid phone, then empty code. Only the
            // first failure is shown.
            when {
                TextUtils.isEmpty(phoneInput) -> {
                    showNotify(getString(R.string.phone_please_input_number), true)
                }
                !isPhoneValid() -> {
                    showNotify(getString(R.string.phone_mumber_invalid), true)
                }
                TextUtils.isEmpty(codeInput) -> {
                    showNotify(getString(R.string.phone_please_input_verifitation_code), true)
                }
                else -> {
                    loginPresenter.login(
                        "4",
                        PhoneUtils.trimPhoneForCountry(
                            phoneInput,
                            nationName
                        ), "", nationCode, codeInput, ""
                    )
                    // Locks the form until onLoginResult, showLoginMessage or hideProgress calls
                    // setLoading(false).
                    setLoading(true)
                }
            }
        }
        mTextForgetPwd.setOnClickListener {
            showPolicyDialog()
        }
        // Opens the other dialog with the same callbacks and cancel flag before dismissing this
        // one, so the caller still receives the outcome.
        mImageAccountLogin.setOnClickListener {
            val router = TheRouter.get(AccountDialogRouter::class.java)
            router?.showDialog(parentFragmentManager, cancelDismisses, resultCallback, cancelCallback)
            dismiss()
        }
        mImagePhoneLogin.setOnClickListener {
            val subscribe = TheRouter.get(AccountDialogService::class.java)
            subscribe?.showDialog(parentFragmentManager, cancelDismisses, resultCallback, cancelCallback)
            dismiss()
        }
        // Both watchers hide the banner when the user edits a field; the phone watcher also
        // reformats the number for the current nation.
        mEditPhoneNum.addTextChangedListener(PhoneTextWatcher(this))
        mEditVerificationCode.addTextChangedListener(CodeTextWatcher(this))
    }

    /**
     * Applies a stored area only when both its name and its code are non-empty; otherwise it asks
     * phonePresenter for area codes, and onNationChanged handles the reply.
     */
    private fun restoreArea() {
        // A stored area is used only when both name and code are non-empty. Otherwise the codes
        // are requested and onNationChanged applies the result.
        if (Pref.areaInfo?.first?.isNotEmpty() == true && Pref.areaInfo?.second?.isNotEmpty() == true) {
            nationName = Pref.areaInfo!!.first
            nationCode = Pref.areaInfo!!.second
            mNationSelectView.setNationName(nationName)
            mTextNationCode.setViewText(nationCode)
        } else {
            phonePresenter.loadAreaCodes()
        }
    }

    /**
     * The interval emits 0, 1, 2 and so on, one per second, and take(total + 1) stops it after the
     * last value. With total = 3 the label shows 3, 2, 1, 0, then the completion handler restores
     * the idle label. Errors are ignored.
     */
    private fun startCountdown(total: Int) {
        val sendTime = total
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((sendTime + 1).toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // it counts the seconds already elapsed, so total - it is the number of
                    // seconds left.
                    mTextGetCode.text = String.format(getString(R.string.dialog_verification_send_time), total - it)
                },
                {},
                {
                    mTextGetCode.text = context?.resources?.getString(R.string.dialog_get_verification_code)
                }
            )
    }

    private fun showPolicyDialog() {
        // Opened by the forget-password button, on the child fragment manager, so it belongs to
        // this dialog.
        AccountDialogLauncher.showRetrieveMethodDialog(childFragmentManager, false)
    }

    private fun showNotifyRes(textId: Int, error: Boolean) {
        showNotify(getString(textId), error)
    }

    /**
     * The error and success styles differ in background, icon and text color. The banner stays
     * visible until a field is edited.
     */
    private fun showNotify(message: String, error: Boolean) {
        mLayoutNotify.visibility = View.VISIBLE
        mTextNotify.text = message
        if (error) {
            mLayoutNotify.setBackgroundResource(R.drawable.bg_notify_error)
            mImageNotify.setImageResource(R.mipmap.icon_notify_error)
            mTextNotify.setTextColor(context?.resources!!.getColor(R.color.color_333333))
        } else {
            mLayoutNotify.setBackgroundResource(R.drawable.bg_notify_success)
            mImageNotify.setImageResource(R.drawable.icon_notify_success)
            mTextNotify.setTextColor(context?.resources!!.getColor(R.color.color_ffffff))
        }
    }

    /**
     * The number is trimmed for the selected country before it is checked, so a number that is
     * valid for one nation can fail after a nation change.
     */
    private fun isPhoneValid(): Boolean {
        val phoneRaw = mEditPhoneNum.text.toString().trim()
        if (TextUtils.isEmpty(phoneRaw)) {
            return false
        }
        val phone = PhoneUtils.trimPhoneForCountry(phoneRaw, nationName)
        return !TextUtils.isEmpty(phone) && PhoneUtils.isValidMobile(phone, nationName)
    }


    /**
     * Passes itself to formatPhoneInput together with the nation name that is current at the
     * moment of the edit.
     */
    private class PhoneTextWatcher(private val dialog: SmsLoginDialog) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            PhoneUtils.formatPhoneInput(dialog.mEditPhoneNum, this, dialog.nationName)
            dialog.mLayoutNotify.visibility = View.GONE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private class CodeTextWatcher(private val dialog: SmsLoginDialog) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            dialog.mLayoutNotify.visibility = View.GONE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Saves the send time so that a reopened dialog resumes the countdown in bindListeners. It
     * then starts a full 180-second countdown and confirms the number, formatted with the dialing
     * code.
     */
    override fun onCodeSent() {
        mTextGetCode.isEnabled = true
        AccountDialogLauncher.putTimestamp("key_verifycode_loing_time", System.currentTimeMillis())
        startCountdown(180)
        val text = String.format(
            getString(R.string.phone_verifitation_code_send),
            PhoneUtils.formatPhoneNumber(mEditPhoneNum.text.toString().trim(), nationCode)
        )
        showNotify(text, false)
    }

    override fun showSendCodeError(errorCode: String) {
        // Re-enables the button that was disabled when the request went out. An empty mapped
        // message shows no banner.
        mTextGetCode.isEnabled = true
        val message = PhoneUtils.getErrorMessage(context!!, errorCode)
        if (message.isNotEmpty()) {
            showNotify(message, true)
        }
    }

    // Applies the detected area only if the user has not opened the picker or typed a number yet
    override fun onNationChanged(nationCode: String, nation: String) {
        // All three conditions must hold: a non-empty nation, a picker that was never opened, and
        // an empty phone field.
        if (nation.isNotEmpty() && !nationLocked && TextUtils.isEmpty(mEditPhoneNum.text.toString().trim())) {
            this.nationCode = nationCode
            nationName = nation
            mNationSelectView.setNationName(nationName)
            mTextNationCode.setViewText(this.nationCode)
        }
    }

    /**
     * The result callback runs only with a result. The close event is posted after this
     * dialog is dismissed.
     */
    override fun onLoginResult(success: Boolean, loginResult: LoginResult?) {
        // Runs whether success is true or false. The dialog is dismissed even when no result
        // object arrives.
        setLoading(false)
        loginResult?.let { resultCallback?.invoke(it) }
        dismiss()
        EventBus.getDefault().post(CloseDialogEvent())
    }

    override fun showLoginMessage(success: Boolean, errCode: String) {
        setLoading(false)
        // Each known server code maps to its own message. One code opens a limit dialog instead of
        // a banner, and any other code shows the generic failure message.
        when (errCode) {
            "portal200001" -> showNotifyRes(R.string.account_version_disable, true)
            "portal100024" -> showNotifyRes(R.string.account_cur_column_invisible, true)
            "aaa100003" -> showNotifyRes(R.string.account_incorrect_account_or_password, true)
            "aaa100022" -> showNotifyRes(R.string.account_incorrect_account_or_password, true)
            "aaa100018" -> showNotifyRes(R.string.account_area_invalid, true)
            "aaa100017" -> showNotifyRes(R.string.account_area_invalid, true)
            "aaa100094" -> DialogHelper.showNumberLimitDialog(childFragmentManager)
            "EA7" -> showNotifyRes(R.string.account_login_timeout, true)
            "portal100066" -> showNotify(getString(R.string.phone_verification_code_invalid), true)
            else -> showNotifyRes(R.string.account_login_failed, true)
        }
    }

    override fun handleLoginResult(password: String, success: Boolean, loginResult: LoginResult?, callBack: () -> Unit) {

    }

    /**
     * Unlocks the form and then notifies the caller through the cancel callback.
     */
    override fun hideProgress() {
        setLoading(false)
        cancelCallback?.invoke()
    }

    private fun setLoading(loading: Boolean) {
        // Every input and navigation control is toggled together, so nothing can start a second
        // request while one is loading.
        mLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
        mTextLogin.isEnabled = !loading
        mTextForgetPwd.isEnabled = !loading
        mTextGetCode.isEnabled = !loading
        mEditPhoneNum.isEnabled = !loading
        mEditVerificationCode.isEnabled = !loading
        mNationSelectView.isEnabled = !loading
        mImageAccountLogin.isEnabled = !loading
        mImagePhoneLogin.isEnabled = !loading
    }

    /**
     * Must be set before the dialog is shown to take effect for results and dialog switches.
     */
    fun setResultCallback(callback: ((LoginResult) -> Unit)?) {
        resultCallback = callback
    }

    fun setCancelCallback(callback: (() -> Unit)?) {
        cancelCallback = callback
    }

    /**
     * Controls whether onCancel only dismisses or also relaunches the app.
     */
    fun setCancelDismisses(value: Boolean) {
        cancelDismisses = value
    }

    override fun onDestroyView() {
        // Stops the countdown before the views are released, so its callbacks do not touch
        // destroyed views.
        countdownDisposable?.apply { if (!isDisposed) { dispose() } }
        super.onDestroyView()
    }

    override fun dismiss() {
        super.dismiss()
        // Also disposes here, because dismiss can run before onDestroyView. The isDisposed check
        // makes the second disposal harmless.
        countdownDisposable?.apply { if (!isDisposed) { dispose() } }
    }

}
