/*
 * Shows a modal dialog that asks the signed-in user to replace the current password with a new
 * one. After the view is created, it fills in the texts and wires up the listeners. On confirm,
 * both fields are checked locally, and only then is ChangePasswordPresenter asked to make the
 * change. The presenter reports back through onChangePasswordResult or onChangePasswordError, and
 * setLoadingState locks the inputs in between. newPassword is kept as state so the success
 * callback can store its encoded form.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceInfo
import com.common.utils.log.LogUtil
import com.login.R
import com.module.event.LoginSuccessRequestDataEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.AnimationHelper
import com.module.util.EmailValidator
import com.module.util.ToastUtils
import com.module.util.setDebouncedClickListener
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.view.PasswordModifyCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.ChangePasswordPresenter
import com.rentarex.result.BaseResult
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

/**
 * password is compared with ProductRegistry.instance.encodePassword output and sent as the old
 * password, so it must be in that same encoded form. callBack runs only after a successful change,
 * once the dialog is dismissed.
 */
class ChangePasswordDialog(
    private val password: String,
    private val callBack: () -> Unit
) : LifecycleDialogFragment(), View.OnClickListener, View.OnFocusChangeListener, PasswordModifyCallback{
    private val logTag = ChangePasswordDialog::class.java.simpleName
    @Suppress("PrivatePropertyName")
    private var dialogView: View? = null
    /**
     * Set on each confirm click and read again in onChangePasswordResult, so it holds the value
     * that was actually submitted.
     */
    private var newPassword: String = ""
    private var confirmPassword: String = ""

    /**
     * Cache of views keyed by id. It is cleared in onDestroyView so no views from a destroyed
     * layout are handed out.
     */
    private var viewCache32: MutableMap<Int, View> =
        mutableMapOf<Int, View>()

    /**
     * Finds a view in the fragment's layout, caching found views by id.
     */
    override fun findView(id: Int): View? {
        // A cache hit skips the findViewById tree walk, which the many repeated findView calls in
        // this class would otherwise repeat.
        var cachedView = viewCache32.get(id)
        if (cachedView != null) {
            return cachedView
        }

        // Returns null before onCreateView or after the view is gone. Null results are not cached,
        // so a later call can still find the view.
        val viewById = view?.findViewById<View>(id)
        if (viewById != null) {
            viewCache32[id] = viewById
        }
        return viewById
    }
    override fun clearViewCache() {
        viewCache32.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,R.style.InputPasswordDialog)
        // The dialog cannot be dismissed by back press or an outside touch. It closes only through
        // dismiss() in the success or login-other paths.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            val w = 920
            val h = 890
            window.setLayout(AutoUtils.getPercentWidthSize(w), AutoUtils.getPercentWidthSize(h))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogView = inflater.inflate(R.layout.dialog_change_pwd, container, false)

        return dialogView as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The texts and listeners are set before the super call, so findView must already resolve
        // through the view returned by onCreateView.
        initTexts()
        initListeners()
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(logTag, "show")
    }

    /**
     * Each EditText masks its input, and gaining or losing focus on it clears any error bar.
     */
    private fun initListeners() {
        (findView(R.id.mBtnLoginOther) as Button).setDebouncedClickListener(this)
        (findView(R.id.mBtnConfirm) as Button).setDebouncedClickListener(this)
        (findView(R.id.mBtnLoginOther) as Button).setOnClickListener(this)
        (findView(R.id.mBtnConfirm) as Button).setOnClickListener(this)
        (findView(R.id.mEditNewPassword) as EditText).onFocusChangeListener = this
        (findView(R.id.mEditConfirmPassword) as EditText).onFocusChangeListener = this
        (findView(R.id.mEditNewPassword) as EditText).transformationMethod =
            PasswordTransformationMethod.getInstance()
        (findView(R.id.mEditConfirmPassword) as EditText).transformationMethod =
            PasswordTransformationMethod.getInstance()
    }

    /**
     * Shows the current user id and the contact info, and renders the low-security notice from an
     * HTML string resource.
     */
    private fun initTexts() {
        (findView(R.id.mAccountId) as TextView).text =
            context?.getString(R.string.account_id, UserSessionManager.getUserId())
        (findView(R.id.mLinkContact) as TextView).text = context?.getString(
            R.string.contact_us,
            ProductRegistry.instance.getContactInfo()
        )
        (findView(R.id.mTvIssum) as TextView).text =
            Html.fromHtml(getString(R.string.pwd_low_security))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBtnLoginOther -> {
                // If the login dialog reports success, a LoginSuccessRequestDataEvent(true) is
                // posted before this dialog closes. The second lambda closes this dialog on the
                // other outcome too.
                TheRouter.get(AccountDialogRouter::class.java)?.showLoginDialog(parentFragmentManager, true, {
                    EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                    dismiss()
                }) {
                    dismiss()
                }
            }
            R.id.mBtnConfirm -> {
                submitNewPassword()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        (findView(R.id.mErrorTip) as DialogBottomBar).hideNotify()
    }

    private fun submitNewPassword() {
        // Leading and trailing spaces are trimmed, so "  abc " is checked and submitted as "abc".
        newPassword = (findView(R.id.mEditNewPassword) as EditText).text.trim().toString()
        confirmPassword = (findView(R.id.mEditConfirmPassword) as EditText).text.trim().toString()

        // The checks stop at the first failure: format of the new password, then format of the
        // confirmation, then sameness with the old one, then a mismatch. Only the two format
        // failures shake the related label.
        if (!EmailValidator.isValidPassword(newPassword)) {
            val newPswTip = getString(R.string.personal_password_format_incorrect)
            showErrorTip(newPswTip, false)
            shakeView(findView(R.id.mSetNew) as TextView)
            return
        }

        if (!EmailValidator.isValidPassword(confirmPassword)) {
            val confirmPswTip = getString(R.string.personal_password_format_incorrect)
            showErrorTip(confirmPswTip, false)
            shakeView(findView(R.id.mConfirmNew) as TextView)
            return
        }

        // The new password is encoded before the comparison, because the stored password is held
        // in encoded form.
        if (TextUtils.equals(ProductRegistry.instance.encodePassword(newPassword), password)) {
            val pswSameTip = getString(R.string.pwd_consistent)
            showErrorTip(pswSameTip, false)
        } else if (newPassword != confirmPassword) {
            val pswDiffTip = getString(R.string.personal_password_inconsistent)
            showErrorTip(pswDiffTip, false)
        } else {
            // A new presenter is created on every valid submit, with this dialog as its
            // PasswordModifyCallback.
            val presenter = ChangePasswordPresenter(this)
            presenter.changePassword(password, ProductRegistry.instance.encodePassword(newPassword))
            // Inputs and buttons stay disabled until one of the two callbacks calls
            // setLoadingState(false).
            setLoadingState(true)
        }
    }

    /**
     * The stored password is updated before it is mirrored to the device property, because the
     * device property reads its value back from UserSessionManager.
     */
    override fun onChangePasswordResult(bean: BaseResult) {
        setLoadingState(false)
        ToastUtils.showToast(
            context,
            getString(R.string.personal_password_modified_successfully)
        )
        UserSessionManager.setStoredUserPassword(ProductRegistry.instance.encodePassword(newPassword))
        // The password is written to the device property if either the store setting or the backup
        // setting is enabled.
        if (ProductRegistry.instance.isDevicePasswordStoreEnabled()
            || ProductRegistry.instance.isDevicePasswordBackupEnabled()
        ) {
            DeviceInfo.saveProperty(DeviceInfo.getPKeyName(), UserSessionManager.getStoredUserPassword())
        }
        dismiss()
        // callBack runs after dismiss(), so the caller's code sees the dialog already closing.
        callBack()
    }

    override fun onChangePasswordError(errCode: String) {
        setLoadingState(false)
        // Two known error codes get their own messages, for a wrong original password and for a
        // network timeout. Any other code gets the generic failure text.
        when (errCode) {
            "aaa100022" -> {
                val oriPswWrongTip = getString(R.string.personal_primary_password_wrong)
                showErrorTip(oriPswWrongTip, false)
            }
            "EA7" -> {
                val timeOutTip = getString(R.string.network_timed_out)
                showErrorTip(timeOutTip, false)
            }
            else -> {
                val updatePswFail = getString(R.string.pwd_modify_fail)
                showErrorTip(updatePswFail, false)
            }
        }
    }

    /**
     * When showIcon is false the error style is used, and every call in this class passes false.
     */
    private fun showErrorTip(msg: String, showIcon: Boolean) {
        (findView(R.id.mErrorTip) as DialogBottomBar).showNotify(msg, if (showIcon) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    /**
     * A new horizontal shake animation is built on each call and played at a constant speed.
     */
    private fun shakeView(view: View) {
        val shake = AnimationHelper().shakeHorizontal(view)
        shake.interpolator = LinearInterpolator()
        shake.start()
    }

    /**
     * Shows or hides the loading view and flips the enabled state of both buttons and both fields
     * together.
     */
    private fun setLoadingState(isLoading: Boolean) {
        (findView(R.id.mLoadView) as LoadingView).visibility = if (isLoading) View.VISIBLE else View.GONE
        (findView(R.id.mBtnLoginOther) as Button).isEnabled = !isLoading
        (findView(R.id.mBtnConfirm) as Button).isEnabled = !isLoading
        (findView(R.id.mEditNewPassword) as EditText).isEnabled = !isLoading
        (findView(R.id.mEditConfirmPassword) as EditText).isEnabled = !isLoading
    }
}
