/*
 * Launches the account, password-retrieval, phone and email binding, privacy and version notice
 * dialogs from a process-wide singleton. Each show method builds a new dialog and sets its options
 * inside apply before calling show with a fixed fragment tag. Beside the launchers it holds two
 * nullable dialog slots and a string-keyed timestamp map, which callers read and change through
 * the accessors. The retrieve-method launcher asks the product adapter first and may skip straight
 * to the plain retrieve-password dialog.
 */
package com.login.launcher

import androidx.fragment.app.FragmentManager
import com.common.utils.config.ProductRegistry
import com.login.dialog2.BindEmailDialog
import com.login.dialog2.BindPhoneDialog
import com.login.dialog2.PhoneBindSuccessDialog
import com.login.dialog2.PhoneRetrievePwdDialog
import com.login.dialog2.ResetPasswordSuccessDialog
import com.login.dialog2.RetrieveMethodDialog
import com.login.dialog2.RetrievePasswordDialog
import com.login.dialog2.SetPasswordOnRetrieveDialog
import com.module.dialog.PrivacyPolicyDialog
import com.module.dialog.VersionNotSupportDialog
import com.module.ui.LifecycleDialogFragment

object AccountDialogLauncher {

    /**
     * These slots are changed only through their setters; no launcher below fills them, so they
     * stay null until a caller stores a dialog.
     */
    private var primaryDialog: LifecycleDialogFragment? = null
    private var secondaryDialog: LifecycleDialogFragment? = null

    fun getPrimaryDialog() = primaryDialog
    fun setPrimaryDialog(dialog: LifecycleDialogFragment?) { primaryDialog = dialog }
    fun getSecondaryDialog() = secondaryDialog
    fun setSecondaryDialog(dialog: LifecycleDialogFragment?) { secondaryDialog = dialog }
    /**
     * Keys are chosen by callers; entries last as long as this object until clearTimestamps runs.
     */
    private val timestamps = mutableMapOf<String, Long>()

    /**
     * Returns the live map itself, so changes made through it are seen by getTimestamp and
     * putTimestamp.
     */
    fun getTimestamps() = timestamps

    /**
     * 获取时间戳
     */
    fun getTimestamp(key: String): Long = timestamps[key] ?: 0L

    /**
     * 存储时间戳
     */
    @JvmStatic
    fun putTimestamp(key: String, timestamp: Long) {
        // Overwrites any earlier value stored under the same key.
        timestamps[key] = timestamp
    }

    /**
     * 清除时间戳
     */
    @JvmStatic
    fun clearTimestamps() {
        timestamps.clear()
    }

    /**
     * 显示找回密码对话框
     */
    fun showRetrievePasswordDialog(fragmentManager: FragmentManager, isEmailBound: Boolean = true) {
        RetrievePasswordDialog().apply {
            setEmailBound(isEmailBound)
        }.show(fragmentManager, "RetrievePasswordDialog")
    }

    /**
     * 显示绑定邮箱对话框
     */
    fun showBindEmailDialog(fragmentManager: FragmentManager, callback: () -> Unit, mobileBindMode: Boolean) {
        BindEmailDialog().apply {
            setDismissCallback(callback)
            setMobileBindMode(mobileBindMode)
        }.show(fragmentManager, "BindEmailDialog")
    }

    /**
     * 显示找回密码方式选择对话框
     */
    fun showRetrieveMethodDialog(fragmentManager: FragmentManager, emailBound: Boolean = true) {
        // When phone retrieval is supported the user first picks a method; otherwise the same
        // dialog and tag as showRetrievePasswordDialog are shown, and emailBound goes to
        // setEmailBound instead of setRequireBinding.
        if (ProductRegistry.instance.getProductAdapter().supportsPhoneRetrieve()) {
            RetrieveMethodDialog().apply {
                setRequireBinding(emailBound)
            }.show(fragmentManager, "SelectRetrieveMethodDialog")
        } else {
            // 跳过选择方式，直接展示找回密码弹窗
            RetrievePasswordDialog().apply {
                setEmailBound(emailBound)
            }.show(fragmentManager, "RetrievePasswordDialog")
        }
    }

    /**
     * 显示手机号找回密码对话框
     */
    fun showPhoneRetrievePwdDialog(fragmentManager: FragmentManager, needFillOldAccount: Boolean) {
        PhoneRetrievePwdDialog().apply {
            setFillAccountState(needFillOldAccount)
        }.show(fragmentManager, "PhoneRetrievePwdDialog")
    }

    /**
     * 显示设置登录密码对话框
     */
    fun showResetPwdDialog(fragmentManager: FragmentManager, mobile: String, areaCode: String, verificationCode: String) {
        // The mobile, area code and verification code gathered earlier are handed over before
        // showing; the tag differs from the class name, so a lookup by tag must use
        // SetLoginPwdOnRetrieveDialog.
        SetPasswordOnRetrieveDialog().apply {
            setPhoneInfo(mobile, areaCode, verificationCode)
        }.show(fragmentManager, "SetLoginPwdOnRetrieveDialog")
    }

    /**
     * 显示密码重设成功对话框
     */
    fun showResetPasswordSuccessDialog(fragmentManager: FragmentManager) {
        ResetPasswordSuccessDialog().show(fragmentManager, "ResetPasswordSuccessDialog")
    }

    /**
     * 显示绑定手机号对话框
     */
    fun showBindPhoneDialog(fragmentManager: FragmentManager, twoButtonMode: Boolean = false, onBindSuccess: (() -> Unit)? = null) {
        BindPhoneDialog().apply {
            this.twoButtonMode = twoButtonMode
            this.onBindSuccess = onBindSuccess
        }.show(fragmentManager, "BindPhoneDialog")
    }

    /**
     * 显示绑定手机号成功对话框
     */
    fun showBindPhoneSuccessDialog(fragmentManager: FragmentManager, mobile: String, isDismissAll: (() -> Unit)? = null) {
        PhoneBindSuccessDialog().apply {
            setMobile(mobile)
            setOnDismissListener(isDismissAll)
        }.show(fragmentManager, "BindPhoneSuccessDialog")
    }


    /**
     * 显示隐私政策对话框
     */
    fun showPrivacyPolicyDialog(fragmentManager: FragmentManager) {
        PrivacyPolicyDialog().show(fragmentManager, "PrivacyPolicyDialog")
    }




    /**
     * 显示系统版本不支持弹窗
     */
    fun showVersionNotSupportDialog(fragmentManager: FragmentManager): VersionNotSupportDialog {
        // The dialog is returned after show so the caller can keep it, for example to dismiss it
        // later.
        return VersionNotSupportDialog().apply {
          show(fragmentManager, "VersionNotSupport")
        }
    }
}
