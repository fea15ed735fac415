/*
 * Sets a login password for a visitor account and binds a phone number to it. After validation the
 * password is encrypted once and sent with the phone, nation code and verification code through
 * BindPhonePresenter. When binding succeeds, the session and cached account data are updated, the
 * success dialog or the caller's callback runs, and LoginPresenter logs in with the phone and the
 * same encrypted password. Login replies either post LoginSuccessRequestDataEvent and dismiss, or
 * hand over to the account dialog from the router. setPhoneInfo, and optionally setCallBack, must
 * be called before the user confirms.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.login.R
import com.login.contract.LoginContract
import com.login.launcher.AccountDialogLauncher
import com.login.presenter.LoginPresenter
import com.module.app.AppStartup
import com.module.event.LoginSuccessRequestDataEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.EmailValidator
import com.module.util.PhoneUtils
import com.module.util.WebLinkHelper
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.StringCipherHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.BindPhonePresenter
import com.rentarex.result.LoginResult
import com.rentarex.view.BindPhoneView
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

class SetPasswordOnVisitorDialog : LifecycleDialogFragment(), View.OnClickListener,
    View.OnFocusChangeListener, LoginContract.LoginView, BindPhoneView {
    private var _rootView: View? = null
    private val rootView: View?
        get() = _rootView

    /**
     * When set, this replaces the bind-success dialog in onBindPhoneSuccess.
     */
    private var callBack: (() -> Unit)? = null

    // 表单数据
    private var phone: String = ""
    private var nationCode: String = ""
    private var verificationCode: String = ""
    /**
     * After submitBind this holds the encrypted password, not the typed one. onBindPhoneSuccess
     * passes it to login. The local password in checkAndSubmit shadows this field.
     */
    private var password: String = ""

    private val bindPresenter by lazy { BindPhonePresenter(this) }
    private val loginPresenter by lazy { LoginPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _rootView = inflater.inflate(R.layout.dialog_set_login_pwd_on_visitor, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(640))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun showLoading(show: Boolean) {
        rootView?.findViewById<LoadingView>(R.id.mLoadingView)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {

    }

    /**
     * 登录页回调 ，登录成功
     */
    override fun onLoginResult(success: Boolean, loginResult: LoginResult?) {
        showLoading(false)
        // The event is posted and the dialog closed whatever the success flag says, and
        // loginResult is passed along.
        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true, true, loginResult))
        dismissAllowingStateLoss()
    }

    override fun showLoginMessage(success: Boolean, errCode: String) {
        showLoading(false)
        // If the router has no AccountDialogRouter, the safe call shows nothing, but this dialog
        // is still dismissed. The account dialog keeps this dialog's cancelable setting.
        TheRouter.get(AccountDialogRouter::class.java)?.showAccountDialog(
            parentFragmentManager, isCancelable, { _ ->
                EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
            }
        )
        dismissAllowingStateLoss()
    }

    override fun handleLoginResult(
        password: String,
        success: Boolean,
        loginResult: LoginResult?,
        callBack: () -> Unit
    ) {
        // Opens ChangePasswordDialog with the password and callback the presenter supplied, under
        // the tag ChangeLoginPwdDialog.
        ChangePasswordDialog(password, callBack).show(parentFragmentManager, "ChangeLoginPwdDialog")
    }
    override fun onBindPhoneSuccess() {
        showLoading(false)
        // Marks the phone as bound in both the auth data and the cached user info, and records the
        // number and nation code just bound.
        AuthSession.authInfo?.data?.bindMobile = "1"
        UserSessionManager.getUserInfo()?.bindMobile = "1"
        UserSessionManager.getUserInfo()?.mobile = phone
        UserSessionManager.getUserInfo()?.areaCode = nationCode
        // Without a callback the success dialog shows the masked phone in the child fragment
        // manager. With a callback, only the callback runs.
        if (callBack == null) {
            AccountDialogLauncher.showBindPhoneSuccessDialog(
                childFragmentManager,
                PhoneUtils.maskPhone(phone, nationCode, false)
            )
        } else {
            callBack?.invoke()
        }

        // The phone is stored ciphered with the app id (the key the login dialogs read it with),
        // and the stored email is cleared.
        CacheUtils
            .putValue(AppStartup.getAppContext(), "user_account_PHONE", ProductRegistry.getInstance().productAdapter.getAppId().let {
                StringCipherHelper.applyCipher(phone, it)
            })
        CacheUtils
            .putValue(AppStartup.getAppContext(), "user_account_EMAIL", "")
        // This call uses the field, so the encrypted password goes to login. Its reply arrives in
        // onLoginResult, showLoginMessage or handleLoginResult.
        loginPresenter.login(
           "3", phone, password, nationCode
        )
    }

    override fun showError(errCode: String) {
        showLoading(false)
        val content = PhoneUtils
            .getErrorMessage(requireContext(), errCode, getString(R.string.phone_bind_failed))
        showBottomMessage(content, false)
        // For this one code, the error is shown, the session is marked logged in, and the account
        // dialog opens over this one. This dialog stays open.
        if ("aaa100028" == errCode) {
            UserSessionManager.setLoggedIn(true)
            TheRouter.get(AccountDialogRouter::class.java)?.showAccountDialog(
                childFragmentManager, true, { _ ->
                    EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                }
            )
        }
    }

    /**
     * 设置手机号相关信息
     */
    fun setPhoneInfo(realPhone: String, nationCode: String, verificationCode: String) {
        this.phone = realPhone
        this.nationCode = nationCode
        this.verificationCode = verificationCode
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        // 设置密码提示文本
        val tvPwdHint = rootView?.findViewById<TextView>(R.id.mTvPwdHint)
        tvPwdHint?.text = Html.fromHtml(context?.getString(R.string.personal_enter_password))

        // 绑定按钮点击事件
        val button = rootView?.findViewById<Button>(R.id.mBtnConfirm)
        // The confirm button must exist in the layout, because the !! throws a
        // NullPointerException otherwise.
        WebLinkHelper.setDebouncedClickListener(button!!, this)
        rootView?.findViewById<Button>(R.id.mBtnCancel)?.setOnClickListener(this)

        // 绑定密码输入框焦点监听
        rootView?.findViewById<EditText>(R.id.mEtPwd)?.onFocusChangeListener = this
        rootView?.findViewById<EditText>(R.id.mEtConfirmPwd)?.onFocusChangeListener = this
    }

    /**
     * 校验密码并发送请求
     */
    private fun checkAndSubmit() {
        val mEtPwd = rootView?.findViewById<EditText>(R.id.mEtPwd)
        val mEtConfirmPwd = rootView?.findViewById<EditText>(R.id.mEtConfirmPwd)

        // 获取输入内容
        val password = mEtPwd?.text?.toString()?.trim() ?: ""
        val confirmPassword = mEtConfirmPwd?.text?.toString()?.trim() ?: ""

        // 格式校验
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword) ||
            !EmailValidator.isValidPassword(password) ||
            !EmailValidator.isValidPassword(confirmPassword)
        ) {
            showBottomMessage(getString(R.string.personal_password_format_incorrect), false)
            return
        }

        // 一致性校验
        if (!TextUtils.equals(password, confirmPassword)) {
            showBottomMessage(getString(R.string.personal_password_inconsistent), false)
            return
        }

        resetBottomBar()

        submitBind(password)
    }

    /**
     * 提交绑定请求
     */
    private fun submitBind(password: String) {
        showLoading(true)
        // The password is encrypted exactly once, here, and stored in the field so that the login
        // after binding reuses it.
        this.password = ProductRegistry.getInstance().encryptPassword(password)
        bindPresenter.bindPhone(
            phone, nationCode, verificationCode, this.password
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBtnConfirm -> {
                checkAndSubmit()
            }

            R.id.mBtnCancel -> {
                // Cancel closes the dialog without sending anything, so the phone stays unbound.
                dismiss()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Focusing either password field hides the bottom message while the user edits.
        if (hasFocus) {
            resetBottomBar()
        }
    }

    private fun showBottomMessage(message: String, isSuccess: Boolean) {
        rootView?.findViewById<DialogBottomBar>(R.id.mBottomBar)?.showNotify(
            message,
            if (isSuccess) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }

    private fun resetBottomBar() {
        rootView?.findViewById<DialogBottomBar>(R.id.mBottomBar)?.hideNotify()
    }

    /**
     * Must be set before binding succeeds for it to replace the success dialog. Passing null
     * restores the dialog.
     */
    fun setCallBack(callBack: (() -> Unit)?) {
        this.callBack = callBack
    }
}
