/*
 * Runs a dialog that binds a phone number to the current account. The user picks a country, which
 * comes from the saved area in Pref or from AreaCodePresenter, then enters a number, requests a
 * code through PhoneCodePresenter and submits. Submitting binds through BindPhonePresenter if the
 * user already has a password; otherwise it hands off to a set-password dialog. The three
 * presenters call back through the PhoneView, CodeView and BindPhoneView overrides. areaName and
 * areaCode are shared by validation, formatting and every request. onViewCreated must run
 * updateButtons, bindListeners and then restoreArea.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.common.utils.log.LogUtil
import com.component.account.AccountDialogService
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.account.contract.bind.CodeContract
import com.module.account.contract.bind.PhoneContract
import com.module.account.presenter.AreaCodePresenter
import com.module.account.presenter.PhoneCodePresenter
import com.module.codeprop.Pref
import com.module.event.LoginSuccessRequestDataEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.PhoneUtils
import com.module.util.WebLinkHelper
import com.module.view.CustomImageTextView
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.module.view.NationSelectView
import com.rentarex.auth.AuthSession
import com.rentarex.view.BindPhoneView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.BindPhonePresenter
import com.therouter.TheRouter
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机弹窗
 */
class BindPhoneDialog : LifecycleDialogFragment(), PhoneContract.PhoneView, CodeContract.CodeView,
    BindPhoneView {
    private val tag = BindPhoneDialog::class.java.simpleName
    /**
     * Default country pair, kept until restoreArea or a nation callback replaces it; areaName
     * drives number trimming and validation, while areaCode is sent with requests.
     */
    private var areaName = "Brazil"
    private var areaCode = "55"
    /**
     * Set to true on the first click on the country selector and never reset, so later presenter
     * results in onNationChanged are ignored.
     */
    private var nationLocked = false  // 用户已点击国家选择
    /**
     * The current countdown subscription; it is disposed in both onDestroyView and dismiss so that
     * ticks stop touching the view.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Assigned in onCreateView; the other methods look views up through requireView() instead.
     */
    private var dialogView: View? = null

    /**
     * Read only in updateButtons and onCloseClick; set it before the view is created, or the
     * layout will not reflect it.
     */
    var twoButtonMode: Boolean = false

    /** 绑定成功后回调，由调用方决定后续行为 */
    var onBindSuccess: (() -> Unit)? = null

    /**
     * The non-null assertion on context throws if this is first touched while detached; its first
     * use is in restoreArea.
     */
    private val dialogPresenter: AreaCodePresenter by lazy { AreaCodePresenter(this, context!!) }
    private val verifyPresenter: PhoneCodePresenter by lazy { PhoneCodePresenter(this) }
    private val apiRequester: BindPhonePresenter by lazy { BindPhonePresenter(this) }

    override fun onDestroyView() {
        // Stops the timer before the view goes away, since each tick calls requireView().
        countdownDisposable?.dispose()
        super.onDestroyView()
    }

    fun showLoading() {
        // The loading overlay is shown only while a code request is in flight; onCodeSent and
        // showSendCodeError hide it.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setVisibility(View.VISIBLE)
    }

    fun hideLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setVisibility(View.GONE)
    }

    // ==================== BindPhoneCallback ====================
    override fun onBindPhoneSuccess() {
        // Re-enables the submit button that bindPhone disabled before the request.
        requireView().findViewById<TextView>(R.id.mTextNextStep).setEnabled(true)
        // This is the number as typed and only trimmed, not passed through trimPhoneForCountry; it
        // is masked for the success dialog.
        val phoneNumber = requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()

        // 更新本地用户信息
        AuthSession.getAuthInfo()?.data?.bindMobile = "1"
        // Marks the cached user as bound and stores the typed number and the current areaCode, so
        // the refresh event posted next shows the new values.
        UserSessionManager.getUserInfo()?.bindMobile = "1"
        UserSessionManager.getUserInfo()?.mobile =
            requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
        UserSessionManager.getUserInfo()?.areaCode = areaCode
        // 发送事件刷新用户信息显示
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())

        // Copied to a local before the null check; a null callback falls back to the default
        // success dialog.
        val callback = onBindSuccess
        if (callback == null) {
            AccountDialogLauncher.showBindPhoneSuccessDialog(
                parentFragmentManager,
                PhoneUtils.maskPhone(phoneNumber, areaCode, false)
            )
        } else {
            callback.invoke()
        }

        // Dismisses on both paths after the follow-up has been started.
        dismissAllowingStateLoss()
    }


    override fun showError(errCode: String) {
        // Re-enables submit, then shows the mapped error text, falling back to a generic
        // bind-failed string.
        requireView().findViewById<TextView>(R.id.mTextNextStep).setEnabled(true)
        showBottomMessage(
            PhoneUtils.getErrorMessage(context!!, errCode, getString(R.string.phone_bind_failed)),
            false
        )

        // 该错误码需要先验证登录密码
        if (errCode == "aaa100028") {
            // Marks the session as logged in before routing; if no AccountDialogRouter is
            // registered, nothing opens, and on success a data-request event is posted.
            UserSessionManager.setLoggedIn(true)
            TheRouter.get(AccountDialogRouter::class.java)
                ?.showLoginPasswordDialog(childFragmentManager, true) {
                    EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                }
        }
    }

    // ==================== CodeView ====================
    override fun onCodeSent() {
        // Clears the loading state and re-enables the button that onGetCodeClick disabled.
        hideLoading()
        requireView().findViewById<TextView>(R.id.mTextGetCode).setEnabled(true)
        // 保存发送时间戳
        AccountDialogLauncher.putTimestamp("key_verifycode_bind_time", System.currentTimeMillis())
        // The same 180-second window is assumed by the resume arithmetic in bindListeners.
        startCountdown(180)
        showBottomMessage(
            String.format(
                getString(R.string.phone_verifitation_code_send),
                PhoneUtils.formatPhoneNumber(
                    requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(), areaCode
                )
            ),
            true
        )
    }

    override fun showSendCodeError(errorCode: String) {
        hideLoading()
        LogUtil.debug(tag, "requestGetVerifiCodeFail $errorCode")
        requireView().findViewById<TextView>(R.id.mTextGetCode).setEnabled(true)

        // Unlike showError, there is no fallback text here, so an unmapped code shows no message
        // at all.
        val errMsg = PhoneUtils.getErrorMessage(context!!, errorCode)
        if (errMsg.isNotEmpty()) {
            showBottomMessage(errMsg, false)
        }

        // 该错误码需要先验证登录密码
        if (errorCode == "aaa100028") {
            // Same handling as in showError: flag the session, open the password dialog and post a
            // data-request event once it succeeds.
            UserSessionManager.setLoggedIn(true)
            TheRouter.get(AccountDialogRouter::class.java)
                ?.showLoginPasswordDialog(childFragmentManager, true) {
                    EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                }
        }
    }

    // ==================== PhoneView ====================
    override fun onNationChanged(nationCode: String, nation: String) {
        // A presenter-supplied country is applied only if both values are non-empty, the user
        // never clicked the selector, and the number field is still empty, so it never overrides
        // user input.
        if (TextUtils.isEmpty(nationCode) || TextUtils.isEmpty(nation)) return
        // 如果用户已点击国家选择 或 手机号已输入，则不更新
        if (nationLocked || !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim())) return

        areaCode = nationCode
        areaName = nation
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(areaName)
        requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(areaCode)
    }

    private fun updateButtons() {
        // Always sets the bind-mobile title, then shows either the two-button row or the single
        // next-step text, never both.
        requireView().findViewById<TextView>(R.id.mDialogTitle)
            .setText(getString(R.string.personal_bind_mobile))
        if (twoButtonMode) {
            requireView().findViewById<AutoLinearLayout>(R.id.mLlTwoBtn).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.mTextNextStep).setVisibility(View.GONE)
        } else {
            requireView().findViewById<AutoLinearLayout>(R.id.mLlTwoBtn).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.mTextNextStep).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Shows or hides the privacy row to match the same isBindingRequired check that submitForm
     * enforces, resumes any pending countdown and wires every listener.
     */
    private fun bindListeners() {
        // 根据配置控制隐私复选框显示
        if (UserSessionManager.isBindingRequired()) {
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutPrivacy).setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutPrivacy).setVisibility(View.INVISIBLE)
        }

        // 恢复倒计时（如果之前有发送记录）
        val sendTime = AccountDialogLauncher.getTimestamp("key_verifycode_bind_time")
        // Example: with a code sent 45.7 s ago, integer division gives 45, so remaining is 135 and
        // the countdown resumes at 135; at 180 s or more nothing starts.
        val elapsed = (System.currentTimeMillis() - sendTime) / 1000
        val remaining = 180 - elapsed
        if (remaining > 0) {
            startCountdown(remaining.toInt())
        }
        // Any click on the selector locks the country against presenter updates, even if no item
        // is then chosen.
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setOnClickCallback { this.lockNationInput(it) }
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setOnItemClickListener(NationSelectListener(this))
        // Both code and submit clicks go through the debounced helper, which limits quick repeated
        // taps.
        WebLinkHelper.setDebouncedClickListener(requireView().findViewById<TextView>(R.id.mTextGetCode)) { this.onGetCodeClick(it) }
        requireView().findViewById<TextView>(R.id.mTextPolicy).setOnClickListener { this.onPolicyClick(it) }
        WebLinkHelper.setDebouncedClickListener(requireView().findViewById<TextView>(R.id.mTextNextStep)) { this.onBottomNextClick(it) }
        requireView().findViewById<Button>(R.id.mBtnNextStep).setOnClickListener { this.onNextStepClick(it) }
        requireView().findViewById<Button>(R.id.mBtnBindEmail).setOnClickListener { this.onCloseClick(it) }
        requireView().findViewById<EditText>(R.id.mEditPhoneNum).addTextChangedListener(PhoneTextWatcher(this))
        requireView().findViewById<EditText>(R.id.mEditVerificationCode)
            .addTextChangedListener(CodeTextWatcher(this))
    }

    private fun lockNationInput(v: View?) {
        nationLocked = true
    }

    private fun onGetCodeClick(v: View?) {
        // Proceeds only while the label shows the default text; during a countdown the label holds
        // the remaining-time text, so clicks do nothing.
        if ((requireView().findViewById<TextView>(R.id.mTextGetCode).getText() == context?.getResources()?.getString(R.string.dialog_get_verification_code))) {
            if (isPhoneValid()) {
                val phone = PhoneUtils.trimPhoneForCountry(
                    requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(), areaName
                )
                showLoading()
                // Sends the country-trimmed number; the button stays disabled until onCodeSent or
                // showSendCodeError re-enables it.
                verifyPresenter.sendPhoneCode(phone, areaCode, "1")
                requireView().findViewById<TextView>(R.id.mTextGetCode).setEnabled(false) // 防止重复点击
            } else {
                showBottomMessage(getString(R.string.phone_mumber_invalid), false)
            }
        }
    }

    private fun onPolicyClick(v: View?) {
        // Opens the policy as a child dialog, so this dialog stays open underneath.
        AccountDialogLauncher.showPrivacyPolicyDialog(childFragmentManager)
    }

    /**
     * Submit in single-button mode; it shares submitForm with the two-button row's next-step
     * button.
     */
    private fun onBottomNextClick(v: View?) {
        submitForm()
    }

    private fun onNextStepClick(v: View?) {
        // Submit in two-button mode, with the same validation and flow as onBottomNextClick.
        submitForm()
    }

    /**
     * Bound to mBtnBindEmail. In two-button mode it opens email binding before dismissing;
     * otherwise it only dismisses.
     */
    private fun onCloseClick(v: View?) {
        // 双按钮模式：前往绑定邮箱
        if (twoButtonMode) {
            AccountDialogLauncher.showBindEmailDialog(parentFragmentManager, {}, true)
        }
        dismissAllowingStateLoss()
    }

    private fun submitForm() {
        // Checks run in order (empty number, invalid number, empty code, unchecked privacy box),
        // and the first failure shows its message and returns.
        val phone = requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
        val code = requireView().findViewById<EditText>(R.id.mEditVerificationCode).text.toString().trim()

        if (TextUtils.isEmpty(phone)) {
            showBottomMessage(getString(R.string.phone_please_input_number), false)
            return
        }
        if (!isPhoneValid()) {
            showBottomMessage(getString(R.string.phone_mumber_invalid), false)
            return
        }
        if (TextUtils.isEmpty(code)) {
            showBottomMessage(getString(R.string.phone_please_input_verifitation_code), false)
            return
        }

        // 检查隐私政策复选框（仅在需要绑定时）
        if (UserSessionManager.isBindingRequired()) {
            if (!requireView().findViewById<CheckBox>(R.id.mCheckBox).isChecked()) {
                showBottomMessage(getString(R.string.personal_please_agree_privacy_policy), false)
                return
            }
        }

        // Requests use the country-trimmed number, while validation above read the raw field.
        val pureNumber = PhoneUtils.trimPhoneForCountry(phone, areaName)
        val userInfo = UserSessionManager.getUserInfo()

        // Only the exact string "1" counts as having a password; a null user info falls into the
        // set-password branch.
        if (userInfo?.hasPwd == "1") {
            // 已有密码，直接绑定
            bindPhone(pureNumber, areaCode, code, null)
        } else {
            // 无密码，显示设置密码
            val accountService = TheRouter.get(AccountDialogService::class.java)
            // The dialog is dismissed even when the account service is missing, in which case
            // nothing follows.
            if (accountService != null) {
                accountService.showSetPasswordDialog(
                    parentFragmentManager, pureNumber, areaCode, code, onBindSuccess
                )
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * 恢复国家信息：优先读取已保存的地区信息，为空时再加载
     */
    private fun restoreArea() {
        // Uses the saved pair only if both parts are non-empty; otherwise the presenter loads
        // codes and reports back through onNationChanged.
        if (!Pref.areaInfo?.first.isNullOrEmpty() && !Pref.areaInfo?.second.isNullOrEmpty()) {
            areaName = Pref.areaInfo!!.first
            areaCode = Pref.areaInfo!!.second
            requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(areaName)
            requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(areaCode)
        } else {
            // When this fallback runs, the result may be ignored if the user has already typed a
            // number or clicked the selector.
            dialogPresenter.loadAreaCodes()
        }
    }

    private fun startCountdown(seconds: Int) {
        var time = seconds
        // interval emits 0, 1, 2… each second and take keeps seconds + 1 ticks. For 180 the label
        // reads 180 down to 0, and completion then resets it.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).take((seconds + 1).toLong()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            requireView().findViewById<TextView>(R.id.mTextGetCode)
                .setText(String.format(getString(R.string.dialog_verification_send_time), time))
            // The captured counter is decremented after each display, on the main thread.
            time--
        }, { this.ignoreError(it) }, { this.resetGetCodeText() })
    }

    /**
     * Timer errors are dropped with no change to the label.
     */
    private fun ignoreError(t: Throwable) {
    }

    private fun resetGetCodeText() {
        // Restoring the default label is what lets onGetCodeClick send again.
        requireView().findViewById<TextView>(R.id.mTextGetCode)
            .setText(context?.getResources()?.getString(R.string.dialog_get_verification_code))
    }

    /**
     * Valid only if the trimmed input is non-empty, stays non-empty after country trimming and
     * passes isValidMobile for the current areaName.
     */
    private fun isPhoneValid(): Boolean {
        val phone = requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
        if (TextUtils.isEmpty(phone)) return false
        val pureNumber = PhoneUtils.trimPhoneForCountry(phone, areaName)
        return !TextUtils.isEmpty(pureNumber) && PhoneUtils.isValidMobile(pureNumber, areaName)
    }

    private fun bindPhone(phone: String, areaCode: String, code: String, password: String?) {
        // Stays disabled until onBindPhoneSuccess or showError re-enables it.
        requireView().findViewById<TextView>(R.id.mTextNextStep).setEnabled(false) // 防止重复点击
        // This class always passes a null password.
        apiRequester.bindPhone(phone, areaCode, code, password)
    }

    private fun showBottomMessage(msg: String, success: Boolean) {
        // A success flag selects the SUCCESS style; anything else shows ERROR.
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar)
            .showNotify(msg, if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    override fun dismiss() {
        super.dismiss()
        // dismissAllowingStateLoss does not pass through here; onDestroyView disposes the timer in
        // that case.
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed()) countdownDisposable!!.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            val window = dialog!!.getWindow()
            if (window != null) {
                // The window is resized on every resume with AutoUtils-scaled width and height,
                // and only if a dialog and window exist.
                window.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(720))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is also kept in dialogView.
        dialogView = inflater.inflate(R.layout.dialog_bind_phone, container, false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the mode buttons come first, bindListeners may start the resumed
        // countdown, and restoreArea fills in the country last.
        updateButtons()
        bindListeners()
        restoreArea()
    }

    /**
     * A user pick updates the country without checking nationLocked, then reformats any number
     * already typed for the new country.
     */
    class NationSelectListener(private val owner: BindPhoneDialog) : NationSelectView.OnItemSelectListener {
        override fun onItemSelected(position: Int, nation: String, nationCode: String) {
            owner.areaName = nation
            owner.areaCode = nationCode
            owner.requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(nationCode)
            // 切换国家后，重新格式化输入框中已有的号码
            val editText = owner.requireView().findViewById<EditText>(R.id.mEditPhoneNum)
            PhoneUtils.formatPhoneText(editText, owner.areaName)
        }
    }

    /**
     * Reformats the number for the current areaName after each edit and clears any bottom message.
     */
    class PhoneTextWatcher(private val owner: BindPhoneDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // 格式化手机号输入
            val editText = owner.requireView().findViewById<EditText>(R.id.mEditPhoneNum)
            // Passes itself to the formatter along with the field and country.
            PhoneUtils.formatPhoneInput(editText, this, owner.areaName)
            owner.requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }

    /**
     * Only clears the bottom message when the code text changes; the code itself is read in
     * submitForm.
     */
    class CodeTextWatcher(private val owner: BindPhoneDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            owner.requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }
}
