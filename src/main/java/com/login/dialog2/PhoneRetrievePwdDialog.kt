/*
 * Recovers a password by SMS code, either for the signed-in user's stored mobile (verify layout)
 * or for a number typed under a chosen nation (input layout), as picked by fillAccount. A get-code
 * tap sends the code through PhoneCodePresenter, and onCodeSent stores a timestamp and starts a
 * 180-second countdown on the get-code text. A next-step tap validates the input and calls
 * CheckVerifiCodePresenter, and onVerifySuccess opens the reset-password dialog with mobile,
 * nationCode and code, then closes. nation and nationCode are shared state, set from the defaults,
 * Pref, the session, area-code callbacks or the nested picker listener, which writes them through
 * its dialog reference.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.common.utils.log.LogUtil
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.account.contract.phone.AreaCodeContract
import com.module.account.contract.phone.PhoneCodeContract
import com.module.account.presenter.AreaCodePresenter
import com.module.account.presenter.PhoneCodePresenter
import com.module.codeprop.Pref
import com.module.ui.LifecycleDialogFragment
import com.module.util.PhoneUtils
import com.module.util.WebLinkHelper
import com.module.view.CustomImageTextView
import com.module.view.DialogBottomBar
import com.module.view.NationSelectView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.view.CheckVerifiCodeView
import com.rentarex.presenter.CheckVerifiCodePresenter
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 功能及用途描述:
 *  找回密码通过手机短信验证码
 */
class PhoneRetrievePwdDialog : LifecycleDialogFragment(), AreaCodeContract.PhoneView, PhoneCodeContract.CodeView,
    CheckVerifiCodeView {
    private val logTag: String = PhoneRetrievePwdDialog::class.java.simpleName
    private var rootView: View? = null
    /**
     * Defaults, kept until restoreAreaInfo, onNationChanged, the picker or the session area code
     * replaces them.
     */
    private var nation = "Brazil"
    private var nationCode = "55"
    /**
     * Lazy, so context!! is only read on first use, which is in restoreAreaInfo when Pref holds no
     * area info.
     */
    private val verifyPresenter: AreaCodePresenter by lazy { AreaCodePresenter(this, context!!) }
    private val presenter: PhoneCodePresenter by lazy { PhoneCodePresenter(this) }
    private val api: CheckVerifiCodePresenter by lazy { CheckVerifiCodePresenter(this) }
    /**
     * true means the session's stored mobile is used instead of the typed field; setupViews forces
     * it to false when the session has no mobile.
     */
    private var fillAccount = true //手机号是否补充资料
    /**
     * While true, onNationChanged no longer overwrites the nation.
     */
    private var nationPicked = false //是否手动选择过国籍

    /**
     * Disposed in onDestroyView and dismiss so ticks stop touching rootView after the view is
     * gone.
     */
    private var countdownSubscription: Disposable? = null

    /**
     * Must be called before onViewCreated, because setupViews reads the flag there.
     */
    fun setFillAccountState(isfillAccount: Boolean){
        fillAccount = isfillAccount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the safe calls skip sizing when there is no dialog window.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(720))

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_phone_retrieve_pwd, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownSubscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupViews()
        // Runs after setupViews, so non-empty Pref area info replaces the nation taken from the
        // session; in fill mode the get-code tap reads the session area code again before sending.
        restoreAreaInfo()
    }

    private fun setupViews() {
        // Input mode is used when the caller turned fill off or there is no session mobile, and
        // fillAccount is cleared so every later branch reads the typed number.
        if (!fillAccount || UserSessionManager.getUserInfo()?.mobile == null) {
            fillAccount = false
            rootView!!.findViewById<AutoLinearLayout>(R.id.mLayoutVerifyPhone).setVisibility(View.GONE)
            rootView!!.findViewById<AutoLinearLayout>(R.id.mLayoutInputPhone).setVisibility(View.VISIBLE)
        } else {
            // A missing session area code becomes "", which is still passed to the nation lookup.
            nationCode = UserSessionManager.getUserInfo()?.areaCode?:""
            nation = PhoneUtils.getNationByAreaCode(context!!, nationCode)
            rootView!!.findViewById<AutoLinearLayout>(R.id.mLayoutVerifyPhone).setVisibility(View.VISIBLE)
            rootView!!.findViewById<AutoLinearLayout>(R.id.mLayoutInputPhone).setVisibility(View.GONE)
            val formatMobile = PhoneUtils.formatPhoneNumber(
                    UserSessionManager.getUserInfo()?.mobile ?: "",
                    UserSessionManager.getUserInfo()?.areaCode ?: "")
            // The masked form of the formatted number is inserted into the tip string, which is
            // parsed as HTML.
            val maskedMobile = PhoneUtils.maskPhone(formatMobile, UserSessionManager.getUserInfo()?.areaCode ?: "")
            // (View关联的TextView)
            rootView!!.findViewById<TextView>(R.id.mTextPhoneVerify).text =
                    Html.fromHtml(
                            String.format(getString(R.string.phone_retrieve_tip, maskedMobile))
                    )
            val et = rootView!!.findViewById<TextView>(R.id.mTextGetCode)
            et.requestFocus()
        }
        // resume the countdown left over from the last code request
        val seconds = 180L - (System.currentTimeMillis() - AccountDialogLauncher.getTimestamp("key_verifycode_retrieve_pwd_time")) / 1000L
        if (seconds > 0L) {
            startCountdown(seconds.toInt())
        }
        rootView!!.findViewById<NationSelectView>(R.id.mNationSelectView).setOnItemClickListener(NationSelectListener(this))
        val getCodeView = rootView!!.findViewById<TextView>(R.id.mTextGetCode)
        // The tap only acts while the text equals the get-code string, so taps are ignored while
        // the text shows remaining seconds.
        WebLinkHelper.setDebouncedClickListener(getCodeView, View.OnClickListener {
            val hintText = rootView!!.findViewById<TextView>(R.id.mTextGetCode).text
            val verifyTxt = context?.resources?.getString(R.string.dialog_get_verification_code)
            if(hintText == verifyTxt){

                // nationPicked can only become true through this callback, and the callback is
                // attached only once a get-code tap passes the text check.
                rootView!!.findViewById<NationSelectView>(R.id.mNationSelectView).apply{
                    setOnClickCallback {
                        nationPicked = true
                    }
                }

                when {
                    // In fill mode the number is not validated here; a typed number must pass
                    // isPhoneValid.
                    fillAccount || isPhoneValid() -> {
                        LogUtil.info("PhoneRetrievePwdDialog", "fillAccount:$fillAccount"+";mNationCode:$nationCode")
                        if (fillAccount) {
                            nationCode = UserSessionManager.getUserInfo()?.areaCode?:nationCode
                            nation = PhoneUtils.getNationByAreaCode(context!!, nationCode)
                        }
                        val mobile = if (fillAccount) {
                            UserSessionManager.getUserInfo()?.mobile?:""
                        } else {
                            PhoneUtils.trimPhoneForCountry(
                                    rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(),
                                    nation
                            )
                        }
                        LogUtil.info("PhoneRetrievePwdDialog", "fillAccount:$fillAccount"+";mobile:$mobile;mNationCode:$nationCode;mNation:$nation")
                        presenter.sendPhoneCode(mobile, nationCode, "3");
                        // Disabled until onCodeSent or showSendCodeError enables it again, which
                        // blocks repeat sends while a request is pending.
                        rootView!!.findViewById<TextView>(R.id.mTextGetCode).setEnabled(false)
                    }
                    else -> showBottomBarMessage(getString(R.string.phone_mumber_invalid), false)
                }
            }
        })

        rootView!!.findViewById<TextView>(R.id.mTextNextStep).apply {
            WebLinkHelper.setDebouncedClickListener(this, View.OnClickListener {
                submitVerification()
            })
        }
        rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).addTextChangedListener(PhoneTextWatcher(this))
        rootView!!.findViewById<EditText>(R.id.mEditVerificationCode).addTextChangedListener(CodeTextWatcher(this))
    }

    /**
     * The checks run in order and only the first failure is shown: empty mobile, invalid number,
     * then empty code.
     */
    private fun submitVerification() {
        val mobile = if (fillAccount) {
            UserSessionManager.getUserInfo()?.mobile ?: ""
        } else {
            PhoneUtils.trimPhoneForCountry(
                rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(),
                nation
            )
        }
        val code = rootView!!.findViewById<EditText>(R.id.mEditVerificationCode).text.toString().trim()

        when {
            TextUtils.isEmpty(mobile) -> showBottomBarMessage(getString(R.string.phone_please_input_number), false)
            isPhoneValid() == false -> showBottomBarMessage(getString(R.string.phone_mumber_invalid), false)
            TextUtils.isEmpty(code) -> showBottomBarMessage(
                getString(R.string.phone_please_input_verifitation_code),
                false
            )
            else -> requestVerify(mobile, code)
        }
    }

    private fun requestVerify(mobile: String, code: String) {
        api.checkVerifiCode(mobile, nationCode, code, "5", "");
    }

    /**
     * Reads the stored or typed number, trims it for the current nation and validates it with
     * PhoneUtils.isValidMobile; an empty value before or after trimming counts as invalid.
     */
    private fun isPhoneValid(): Boolean {
        val num = if (fillAccount) {
            UserSessionManager.getUserInfo()?.mobile ?: ""
        } else {
            rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
        }
        if (TextUtils.isEmpty(num)) return false
        val phoneNumber = PhoneUtils.trimPhoneForCountry(num, nation)
        if (TextUtils.isEmpty(phoneNumber) || PhoneUtils.isValidMobile(
                phoneNumber,
                nation
            ) == false
        ) {
            return false
        }
        return true
    }

    private fun restoreAreaInfo() {
        // Both parts of the saved pair must be non-empty, otherwise area codes are loaded through
        // verifyPresenter.
        if (!Pref.areaInfo?.first.isNullOrEmpty() && !Pref.areaInfo?.second.isNullOrEmpty()) {
            nation = Pref.areaInfo!!.first
            nationCode = Pref.areaInfo!!.second
            rootView!!.findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(nation)
            rootView!!.findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(nationCode)
        } else {
            verifyPresenter.loadAreaCodes()
        }
    }

    /**
     * interval emits at once and then every second, and take(seconds + 1) lets seconds + 1 ticks
     * through; for 3 the text shows 3, 2, 1, 0, then completion restores the get-code string,
     * which makes taps work again. Errors are ignored.
     */
    private fun startCountdown(seconds: Int) {
        var remainingSeconds = seconds
        // The previous subscription is overwritten by this assignment.
        countdownSubscription = Observable.interval(0L, 1, TimeUnit.SECONDS)
            .take(seconds.toLong() + 1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                rootView!!.findViewById<TextView>(R.id.mTextGetCode).text =
                        String.format(getString(R.string.dialog_verification_send_time), remainingSeconds)
                remainingSeconds--
            }, {
            }, {
                val et = rootView!!.findViewById<TextView>(R.id.mTextGetCode)
                et.setText(context?.resources?.getString(R.string.dialog_get_verification_code))
            })
    }

    private fun showBottomBarMessage(message: String, success: Boolean) {
        rootView!!.findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(
            message,
            if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }

    private fun initViews() {

    }

    /**
     * Stops a countdown that is still running when the dialog is dismissed directly.
     */
    override fun dismiss() {
        super.dismiss()
        countdownSubscription?.let {
            if (it.isDisposed) {
                return
            }
            it.dispose()
        }
    }

    /**
     * Rebuilds the mobile the same way submitVerification does, so the reset dialog receives the
     * number that was verified.
     */
    override fun onVerifySuccess() {
        val mobile = if (fillAccount) {
            UserSessionManager.getUserInfo()?.mobile ?: ""
        } else {
            PhoneUtils.trimPhoneForCountry(
                rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(),
                nation
            )
        }
        val code = rootView!!.findViewById<EditText>(R.id.mEditVerificationCode).text.trim().toString()
        AccountDialogLauncher.showResetPwdDialog(parentFragmentManager, mobile, nationCode, code)
        // The state-loss variant avoids the exception that plain dismiss throws after the fragment
        // state is saved.
        dismissAllowingStateLoss()
    }

    /**
     * Only non-empty mapped messages are shown, so an unmapped code leaves the bar unchanged.
     */
    override fun showError(errorCode: String) {
        val message = PhoneUtils.getErrorMessage(context!!, errorCode)
        if (message.length > 0) {
            showBottomBarMessage(message, false)
        }
    }

    /**
     * An area-code result is applied only when both values are non-empty, the user has not picked
     * a nation and the phone field is empty, so it never changes the nation behind a number
     * already typed.
     */
    override fun onNationChanged(nationCode: String, nation: String) {
        if (!TextUtils.isEmpty(nationCode) && !TextUtils.isEmpty(nation) && !nationPicked
            && TextUtils.isEmpty(
                rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
            )
        ) {
            this.nationCode = nationCode
            this.nation = nation
            rootView!!.findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(this.nation)
            rootView!!.findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(this.nationCode)
        }
    }

    /**
     * Stores the send time that setupViews uses to resume the countdown, then counts 180 s. The
     * button is enabled again, but taps stay ignored while the text shows the countdown.
     */
    override fun onCodeSent() {
        rootView!!.findViewById<TextView>(R.id.mTextGetCode).setEnabled(true)
        AccountDialogLauncher.putTimestamp(
            "key_verifycode_retrieve_pwd_time",
            System.currentTimeMillis()
        )
        startCountdown(180)
        showBottomBarMessage(
            String.format(
                getString(R.string.phone_verifitation_code_send),
                PhoneUtils.formatPhoneNumber(
                    if (fillAccount) UserSessionManager.getUserInfo()?.mobile ?: ""
                    else rootView!!.findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(),
                    nationCode
                )
            ),
            true
        )
    }

    /**
     * Enables the button again so the user can retry straight away.
     */
    override fun showSendCodeError(errorCode: String) {
        rootView!!.findViewById<TextView>(R.id.mTextGetCode).setEnabled(true)
        val message = PhoneUtils.getErrorMessage(context!!, errorCode)
        if (message.length > 0) {
            showBottomBarMessage(message, false)
        }
    }

    /**
     * Updates the dialog's shared nation and nationCode and reformats any number already typed for
     * the new nation. It does not set nationPicked.
     */
    class NationSelectListener(private val dialog: PhoneRetrievePwdDialog) :
        NationSelectView.OnItemSelectListener {
        override fun onItemSelected(position: Int, nation: String, nationCode: String) {
            dialog.nation = nation
            dialog.nationCode = nationCode
            dialog.rootView!!.findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(nationCode)
            val edit = dialog.rootView!!.findViewById<EditText>(R.id.mEditPhoneNum)
            PhoneUtils.formatPhoneText(edit!!, dialog.nation)
        }
    }

    class PhoneTextWatcher(private val dialog: PhoneRetrievePwdDialog) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Passes itself and the current nation to formatPhoneInput, then hides any shown message
         * because the number changed.
         */
        override fun afterTextChanged(s: Editable?) {
            val edit = dialog.rootView!!.findViewById<EditText>(R.id.mEditPhoneNum)
            PhoneUtils.formatPhoneInput(edit, this, dialog.nation)
            dialog.rootView!!.findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }

    class CodeTextWatcher(private val dialog: PhoneRetrievePwdDialog) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){

        }

        /**
         * Editing the code clears any error shown for an earlier attempt.
         */
        override fun afterTextChanged(s: Editable?) {
            dialog.rootView!!.findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        }
    }
}
