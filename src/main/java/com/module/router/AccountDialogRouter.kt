package com.module.router

import androidx.fragment.app.FragmentManager
import com.module.db.UmengPush
import com.rentarex.result.LoginResult

/**
 * The account dialogs, served through TheRouter (com.login.dialog.LoginDialogs.DialogShower).
 * Callers reach the five dialogs under several names; the defaults below route them.
 */
interface AccountDialogRouter {
    fun showLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?)
    fun showLoginDialogWithCallback(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?)
    fun showRemoteLoginDialog(fragmentManager: FragmentManager, loginInfo: UmengPush?)
    fun showRetrievePasswordDialog(fragmentManager: FragmentManager, isEmailBound: Boolean)
    fun showChangePasswordDialog(fragmentManager: FragmentManager, password: String, callback: () -> Unit)

    fun showLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?) =
        showLoginDialogWithCallback(fragmentManager, isLoginByListeningFailed, callback, dismissCallBack)
    fun show(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) =
        showLoginDialog(fragmentManager, isLoginByListeningFailed, callback)
    fun show(fragmentManager: FragmentManager, loginInfo: UmengPush?) = showRemoteLoginDialog(fragmentManager, loginInfo)
    fun showAccountDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) =
        showLoginDialog(fragmentManager, isLoginByListeningFailed, callback)
    fun showAccountDialog(fragmentManager: FragmentManager, loginInfo: UmengPush?) = showRemoteLoginDialog(fragmentManager, loginInfo)
    fun showLoginPasswordDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) =
        showLoginDialog(fragmentManager, isLoginByListeningFailed, callback)
    fun showLoginAnother(fragmentManager: FragmentManager, isNeedFinish: Boolean, callback: ((LoginResult) -> Unit)?) =
        showLoginDialog(fragmentManager, isNeedFinish, callback)
    fun showLoginVerifyDialog(fragmentManager: FragmentManager, needRouter: Boolean, deviceConstraint: ((LoginResult) -> Unit)?) =
        showLoginDialog(fragmentManager, needRouter, deviceConstraint)
    fun showDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?) =
        showLoginDialogWithCallback(fragmentManager, isLoginByListeningFailed, callback, dismissCallBack)
    fun showAccountLogin(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?) =
        showLoginDialogWithCallback(fragmentManager, isLoginByListeningFailed, callback, dismissCallBack)
    fun showForgetPasswordDialog(fragmentManager: FragmentManager) = showRetrievePasswordDialog(fragmentManager, false)
    fun showBindPhoneSuccessDialog(fragmentManager: FragmentManager, password: String, callback: () -> Unit) =
        showChangePasswordDialog(fragmentManager, password, callback)
}
