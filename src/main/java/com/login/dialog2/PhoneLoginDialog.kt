/*
 * Shows a dialog where the user logs in with a phone number, a country area and a password, and
 * reports the outcome to callbacks set by whoever opened it. When the view is created it hides the
 * notice bar and wires the widgets. It then restores the area from Pref or asks AreaCodePresenter
 * for one, and fills in the contact line and any saved phone number. A login click validates the
 * input, encrypts the password, hands both to LoginPresenter and locks the form; the presenter
 * answers through onLoginResult, showLoginMessage, handleLoginResult or hideProgress, and each of
 * these unlocks it. The nation fields and the nationLocked flag are shared by the picker listener,
 * the presenter's area answer and validation, and switching to account or SMS login passes the
 * same callbacks to the next dialog before this one closes.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.component.account.AccountDialogService
import com.core.layout.Logger
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.login.contract.LoginContract
import com.login.mvp.presenter.LoginPresenter
import com.module.account.contract.phone.AreaCodeContract
import com.module.account.presenter.AreaCodePresenter
import com.module.app.AppStartup
import com.module.childlock.view.MarqueTextView
import com.module.config.Pref
import com.module.event.CloseDialogEvent
import com.module.restart.AppRestarter
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.DialogHelper
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.PropertiesManager
import com.module.view.AutoFocusedTextView
import com.module.view.CustomImageTextView
import com.module.view.LoadingView
import com.module.view.NationSelectView
import com.rentarex.AppInitializer
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.LoginResult
import com.therouter.TheRouter
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

/**
 * 手机号 + 密码登录 Dialog（Fragment）。
 */
class PhoneLoginDialog :
    LifecycleDialogFragment(),
    LoginContract.LoginView,
    AreaCodeContract.PhoneView
{

    // Set by the opener and forwarded unchanged when the user switches to account or SMS login, so
    // the caller keeps one set of callbacks across dialogs.
    private var loginCallback: ((LoginResult) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    // When false, cancelling the dialog restarts the app instead of only closing it; see onCancel.
    private var dismissOnCancel: Boolean = true

    // Both presenters are built on first use; phonePresenter calls requireContext, so it must not
    // be touched before the fragment is attached.
    private val phonePresenter: AreaCodePresenter by lazy { AreaCodePresenter(this, requireContext()) }
    private val accountPresenter: LoginPresenter  by lazy { LoginPresenter(this) }

    // Becomes true once the user opens the nation picker, and from then on onNationChanged no
    // longer replaces the area.
    private var nationLocked  = false
    // These defaults stay until restoreArea, the presenter or the picker supplies an area;
    // nationName drives phone formatting and validation, and nationCode is sent with the login.
    private var nationName    = "Brazil"
    private var nationCode    = "55"
    // Copied from the inputs, trimmed, only when login is clicked.
    private var phoneNumber   = ""
    private var password      = ""

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.InputPasswordDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_phone_login, container, false).also {
            rootView = it
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window ?: return
        // Runs on every resume because the dialog window exists only once shown; the 720 and 980
        // values go through AutoUtils percent scaling rather than being used as raw pixels.
        window.setLayout(AutoUtils.getPercentWidthSize(720), AutoUtils.getPercentHeightSize(980))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the soft keyboard closed as the dialog appears.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        // Order matters: listeners are bound first, then the area is restored, so the phone
        // watcher that fires when fillSavedPhone sets text formats it against the restored
        // nationName.
        hideNotify()
        bindListeners()
        restoreArea()

        // The contact arrives asynchronously, so it is written only while the activity and this
        // view are still alive.
        PropertiesManager.requestEmail { contact ->
            if (activity != null && !requireActivity().isFinishing && this.view != null) {
                requireView().findViewById<AutoFocusedTextView>(R.id.mTextContact).text =
                    getString(R.string.account_questions_contact, contact)
            }
        }

        fillSavedPhone()
    }

    fun hideNotify() {
        requireView().findViewById<AutoLinearLayout>(R.id.mLayoutNotify).visibility = View.GONE
    }

    // ── 自动填写上次登录手机号 ────────────────────────────────────────────────

    fun fillSavedPhone() {
        // A saved number is filled in only while UserSessionManager reports no account type code;
        // otherwise the field stays empty.
        if (UserSessionManager.getAccountTypeCode() != "") return
        val mBelongTo = CacheUtils.getValue(
            AppStartup.getContext(), "user_account_PHONE", ""
        )
        // Nothing is cached under the key yet, so the field is left blank.
        if (mBelongTo == "") return
        // The cached value passes through StringCipherHelper.reverseCipher with the product app id
        // before it is shown.
        val cipher = StringCipherHelper.reverseCipher(
            mBelongTo,
            ProductRegistry.productAdapter.appId
        )
        // Setting the text fires the phone TextWatcher, which reformats it for the current nation;
        // the cursor is then moved to the end of the resulting text.
        requireView().findViewById<EditText>(R.id.mEditPhoneNum).setText(cipher)
        requireView().findViewById<EditText>(R.id.mEditPhoneNum).setSelection(requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.length)
    }

    // ── 事件绑定 ─────────────────────────────────────────────────────────────

    fun bindListeners() {
        // 密码框：隐藏密码
        requireView().findViewById<EditText>(R.id.mEditPassword).apply {
            // Masks typed characters and sets the default typeface on the password field alongside
            // the transformation.
            typeface = Typeface.DEFAULT
            transformationMethod = PasswordTransformationMethod()
        }

        // Opening the picker only sets nationLocked; the chosen country arrives through the item
        // listener below.
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView)
            .setOnClickCallback { view ->
                onNationClicked(view)
            }
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView)
            .setOnItemClickListener(object : NationSelectView.OnItemSelectListener {
                // A picked country replaces both area fields, updates the shown code and reformats
                // the number already typed for the new country.
                override fun onItemSelected(position: Int, nationName_: String, nationCode_: String) {
                    nationName = nationName_
                    nationCode = nationCode_
                    requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(nationCode_)
                    val edit = requireView().findViewById<EditText>(R.id.mEditPhoneNum)
                    PhoneUtils.formatPhoneText(edit, nationName)
                }
            })
        requireView().findViewById<TextView>(R.id.mTextLogin).setOnClickListener { view -> onLoginClicked(view) }
        requireView().findViewById<TextView>(R.id.mTextForgetPwd).setOnClickListener { view -> onForgetPasswordClicked(view) }
        requireView().findViewById<ImageView>(R.id.mImageAccountLogin).setOnClickListener { view -> onAccountLoginClicked(view) }
        requireView().findViewById<ImageView>(R.id.mImageSMSLogin).setOnClickListener { view -> onSmsLoginClicked(view) }
        requireView().findViewById<EditText>(R.id.mEditPhoneNum).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, including text set in code; formatPhoneInput also receives
            // this watcher, and the notice bar is hidden because the input has changed.
            override fun afterTextChanged(s: Editable?) {
                val edit = requireView().findViewById<EditText>(R.id.mEditPhoneNum)
                PhoneUtils.formatPhoneInput(edit, this, nationName)
                requireView().findViewById<AutoLinearLayout>(R.id.mLayoutNotify).visibility = View.GONE
            }
        })
    }

    // ── 用户操作 ─────────────────────────────────────────────────────────────

    private fun onNationClicked(v: View) {
        nationLocked = true
    }

    private fun onLoginClicked(v: View) {
        // Both fields are trimmed before validation, so surrounding spaces never reach the
        // presenter.
        phoneNumber = requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()
        password    = requireView().findViewById<EditText>(R.id.mEditPassword).text.toString().trim()
        // Checks run in order and stop at the first failure, which shows an error notice and
        // leaves the form unlocked.
        if (!validatePhone()) {
            showNotify(R.string.phone_mumber_invalid, true); return
        }
        if (!EmailValidator.isValidPassword(password)) {
            showNotify(R.string.personal_password_format, true); return
        }
        // The number is trimmed for the country before it is sent, while UserSessionManager
        // records the untrimmed text as the account type.
        val trimmed   = PhoneUtils.trimPhoneForCountry(phoneNumber, nationName)
        val encPwd    = ProductRegistry.productAdapter.encrypt(password)
        UserSessionManager.setAccountType(phoneNumber)
        // The form is locked right after the request and stays locked until a LoginView callback
        // calls setLoading(false).
        accountPresenter.login("3", trimmed, encPwd, nationCode)
        setLoading(true)
    }

    private fun onForgetPasswordClicked(v: View) {
        showForgotPassword()
    }

    private fun onAccountLoginClicked(v: View) {
        // If the router lookup returns null nothing opens, but this dialog still closes.
        val accountRouter = TheRouter.get(AccountDialogRouter::class.java)
        accountRouter?.showAccountLogin(parentFragmentManager, dismissOnCancel, loginCallback, cancelCallback)
        dismiss()
    }

    private fun onSmsLoginClicked(v: View) {
        // Same hand-off as account login: the callbacks and dismissOnCancel go to the SMS dialog,
        // and this one closes even if the service lookup returns null.
        val loginDialog = TheRouter.get(AccountDialogService::class.java)
        loginDialog?.showSmsLogin(parentFragmentManager, dismissOnCancel, loginCallback, cancelCallback)
        dismiss()
    }

    // ── 区号处理 ─────────────────────────────────────────────────────────────

    private fun restoreArea() {
        // The stored area is used only when both name and code are non-empty; a half-filled pair
        // falls back to the presenter.
        if (Pref.areaInfo?.first?.isNotEmpty() == true &&
            Pref.areaInfo?.second?.isNotEmpty() == true) {
            nationName = Pref.areaInfo!!.first
            nationCode = Pref.areaInfo!!.second
            requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(nationName)
            requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode).setViewText(nationCode)
            return
        }
        // With no stored area the defaults stay in place until the presenter answers through
        // onNationChanged.
        phonePresenter.loadAreaCodes()
    }

    // The presenter's area answer is ignored when its name is empty or the user already used the
    // picker, and is applied only while the phone field is blank, so a typed number keeps its
    // country.
    override fun onNationChanged(code: String, nationName_: String) {
        // 用户手动点过国家选择后，不再自动覆盖
        if (nationName_.isEmpty() || nationLocked) return
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim())) {
            nationCode = code
            nationName = nationName_
            requireView().findViewById<NationSelectView>(R.id.mNationSelectView).setNationName(nationName)
            requireView().findViewById<CustomImageTextView>(R.id.mTextNationCode). setViewText(nationCode)
        }
    }

    // ── 忘记密码 ─────────────────────────────────────────────────────────────

    private fun showForgotPassword() {
        // Opened on the child fragment manager, so the retrieve dialog belongs to this dialog.
        AccountDialogLauncher.showRetrieveMethodDialog(childFragmentManager, false)
    }

    // ── 状态提示 ─────────────────────────────────────────────────────────────

    private fun showNotify(resId: Int, error: Boolean) {
        // The bar is made visible first, then styled: error and success differ in background, icon
        // and text colour.
        requireView().findViewById<AutoLinearLayout>(R.id.mLayoutNotify).visibility = View.VISIBLE
        requireView().findViewById<MarqueTextView>(R.id.mTextNotify).setText(resId)
        if (error) {
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutNotify)
                .setBackgroundResource(R.drawable.bg_notify_error)
            requireView().findViewById<ImageView>(R.id.mImageNotify).setImageResource(R.mipmap.icon_notify_error)
            requireView().findViewById<MarqueTextView>(R.id.mTextNotify)
                .setTextColor(requireContext().resources.getColor(R.color.color_333333))
        } else {
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutNotify)
                .setBackgroundResource(R.drawable.bg_notify_success)
            requireView().findViewById<ImageView>(R.id.mImageNotify).setImageResource(R.drawable.icon_notify_success)
            requireView().findViewById<MarqueTextView>(R.id.mTextNotify)
                .setTextColor(requireContext().resources.getColor(R.color.color_ffffff))
        }
    }

    // ── 校验 ─────────────────────────────────────────────────────────────────

    private fun validatePhone(): Boolean {
        // An empty field fails at once; otherwise the country-trimmed number must be non-empty and
        // pass isValidMobile for nationName.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim()))
            return false
        val trimmed = PhoneUtils.trimPhoneForCountry(
            requireView().findViewById<EditText>(R.id.mEditPhoneNum).text.toString().trim(), nationName
        )
        return !TextUtils.isEmpty(trimmed) &&
                PhoneUtils.isValidMobile(trimmed, nationName)
    }

    // ── 加载状态 ─────────────────────────────────────────────────────────────

    private fun setLoading(loading: Boolean) {
        // Toggles the loading view and enables or disables every input and switch control
        // together, so nothing can be edited or clicked while a request is pending.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility       = if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.mTextLogin).isEnabled         = !loading
        requireView().findViewById<TextView>(R.id.mTextForgetPwd).isEnabled     = !loading
        requireView().findViewById<EditText>(R.id.mEditPhoneNum).isEnabled       = !loading
        requireView().findViewById<EditText>(R.id.mEditPassword).isEnabled     = !loading
        requireView().findViewById<NationSelectView>(R.id.mNationSelectView).isEnabled     = !loading
        requireView().findViewById<ImageView>(R.id.mImageAccountLogin).isEnabled = !loading
        requireView().findViewById<ImageView>(R.id.mImageSMSLogin).isEnabled         = !loading
    }

    // ── 回调设置 ─────────────────────────────────────────────────────────────

    fun setLoginCallback(callback: ((LoginResult) -> Unit)?) {
        // Read when login finishes, progress is hidden or the user switches dialogs, so it must be
        // set before any of those happen.
        loginCallback = callback
    }

    fun setCancelCallback(callback: (() -> Unit)?) {
        cancelCallback = callback
    }

    fun setDismissOnCancel(dismiss: Boolean) {
        dismissOnCancel = dismiss
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ── 取消/关闭 ─────────────────────────────────────────────────────────────

    override fun onCancel(dialog: DialogInterface) {
        // With dismissOnCancel false, a back press or outside-touch cancel goes to exitToHome,
        // which closes the dialog and restarts the app.
        if (dismissOnCancel) {
            dismiss()
        } else {
            exitToHome()
        }
    }

    private fun exitToHome() {
        dismiss()
        Logger.log("pld")
        // The restart uses the application context from AppInitializer, while the package name is
        // read from this fragment's context.
        AppRestarter.restartApp(
            AppInitializer.getContext(),
            AppUtils.getPackageName(context)
        )
    }

    // ── LoginContract.LoginView 回调 ──────────────────────────────────────────

    override fun onLoginResult(success: Boolean, data: LoginResult?) {
        // The login callback runs only when data is non-null, whatever success is; the dialog then
        // closes and a CloseDialogEvent is posted for other subscribers.
        setLoading(false)
        data?.let { loginCallback?.invoke(it) }
        dismiss()
        EventBus.getDefault().post(CloseDialogEvent())
    }

    override fun showLoginMessage(success: Boolean, errCode: String) {
        setLoading(false)
        // Known error codes map to specific notices, and one opens a limit dialog instead; every
        // other code falls through to the generic failure notice below.
        when (errCode) {
            "portal100024" -> { showNotify(R.string.account_cur_column_invisible, true); return }
            "portal200001" -> { showNotify(R.string.account_version_disable, true); return }
            "aaa100003" -> { showNotify(R.string.phone_number_not_exitst, true); return }
            "aaa100017" -> { showNotify(R.string.account_area_invalid, true); return }
            "aaa100018" -> { showNotify(R.string.account_area_invalid, true); return }
            "aaa100022" -> { showNotify(R.string.account_incorrect_account_or_password, true); return }
            "aaa100094" -> { DialogHelper.showNumberLimitDialog(childFragmentManager); return }
            "EA7"       -> { showNotify(R.string.account_login_timeout, true); return }
        }
        showNotify(R.string.account_login_failed, true)
    }

    override fun handleLoginResult(pwd: String, accountLogin: Boolean, result: LoginResult?, success: () -> Unit) {
        // Opens ChangePasswordDialog with the presenter's success action on the parent manager;
        // the other arguments are not used here.
        ChangePasswordDialog(pwd, success).show(parentFragmentManager, "ChangeLoginPwdDialog")
    }

    override fun hideProgress() {
        // Unlocks the form and tells the opener through cancelCallback, if one was set.
        setLoading(false)
        cancelCallback?.invoke()
    }
}
