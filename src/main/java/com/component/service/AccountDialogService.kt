package com.component.service

import androidx.fragment.app.FragmentManager
import com.module.db.UmengPush
import com.rentarex.result.LoginResult

/**
 * TheRouter key of the account dialogs served by com.login.dialog.DialogProviders. Callers reach
 * them under several names; the defaults below route those to the implementation's.
 */
interface AccountDialogService {
    fun clearDialogs()
    fun showSetPasswordOnVisitorDialog(fragmentManager: FragmentManager, realPhone: String, mNationCode: String, verificationCode: String, onSuccess: (() -> Unit)?)
    fun showLoginDialogForAccount(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?)
    fun showPhoneLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?)
    fun showSmsLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?)
    fun showRemoteLoginDialogForUser(fragmentManager: FragmentManager, loginInfo: UmengPush?)
    fun showPasswordModifyDialog(fragmentManager: FragmentManager)
    fun showChangeEmailDialog(fragmentManager: FragmentManager)
    fun showBindEmailDialog(fragmentManager: FragmentManager, callback: () -> Unit, mobileBindMode: Boolean)
    fun showBindPhoneDialog(fragmentManager: FragmentManager, isTwoButtonMode: Boolean = false, onPhoneBind: (() -> Unit)? = null)
    fun showReLoginDialog(fragmentManager: FragmentManager, callback: () -> Unit)

    fun show(fragmentManager: FragmentManager, callback: () -> Unit) = showReLoginDialog(fragmentManager, callback)
    fun showLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) =
        showLoginDialogForAccount(fragmentManager, isLoginByListeningFailed, callback)
    fun showDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?) =
        showPhoneLoginDialog(fragmentManager, isLoginByListeningFailed, callback, dismissCallBack)
    fun showSmsLogin(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?) =
        showSmsLoginDialog(fragmentManager, isLoginByListeningFailed, callback, dismissCallBack)
    fun showSetPasswordDialog(fragmentManager: FragmentManager, realPhone: String, mNationCode: String, verificationCode: String, onSuccess: (() -> Unit)?) =
        showSetPasswordOnVisitorDialog(fragmentManager, realPhone, mNationCode, verificationCode, onSuccess)
    fun showModifyPasswordDialog(fragmentManager: FragmentManager) = showPasswordModifyDialog(fragmentManager)
    fun showModifyEmailDialog(fragmentManager: FragmentManager) = showChangeEmailDialog(fragmentManager)
    fun showBindEmailDialog(fragmentManager: FragmentManager, callback: () -> Unit) = showBindEmailDialog(fragmentManager, callback, false)
    fun onLogout() = clearDialogs()
}
