/*
 * Supplies an AccountDialogService that builds each account dialog fragment, hands it the caller's
 * data and callbacks, and shows it on the given FragmentManager under a fixed tag. Login dialogs
 * are stored in AccountDialogLauncher's secondary slot and the remote-login dialog in its primary
 * slot, so a later call can dismiss them before showing a new one. Which login dialog appears
 * depends on the product's phone-login flag and on the cached user_account_PHONE value, which
 * LoginPresenter.saveAccount writes after a login. The other dialogs are shown without being
 * stored anywhere.
 */
package com.login.dialog

import androidx.fragment.app.FragmentManager
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.component.service.AccountDialogService
import com.login.launcher.AccountDialogLauncher
import com.login.dialog2.AccountLoginDialog
import com.login.dialog2.BindEmailDialog
import com.login.dialog2.BindPhoneDialog
import com.login.dialog2.ChangeEmailDialog
import com.login.dialog2.PasswordSettingDialog
import com.login.dialog2.PhoneLoginDialog
import com.login.dialog2.ReLoginTipDialog
import com.login.dialog2.RemoteLoginDialog
import com.login.dialog2.SetPasswordOnVisitorDialog
import com.login.dialog2.SmsLoginDialog
import com.module.app.AppStartup
import com.module.db.UmengPush
import com.rentarex.result.LoginResult

object DialogProviders {
    @JvmStatic
    fun newProvider(): AccountDialogService {
        return DialogProviderImpl()
    }

    /**
     * 接口的实现类
     */
    class DialogProviderImpl : AccountDialogService {

        /**
         * Empties the collection returned by AccountDialogLauncher.getTimestamps(); the primary
         * and secondary dialog references are left unchanged.
         */
        override fun clearDialogs(){
            AccountDialogLauncher.getTimestamps().clear()
        }

        override fun showSetPasswordOnVisitorDialog(fragmentManager: FragmentManager, realPhone: String, mNationCode: String, verificationCode: String, onSuccess: (() -> Unit)?){
            val dialog = SetPasswordOnVisitorDialog()
            // Phone, nation code and verification code are set before show(), so the dialog
            // already has them when its transaction is committed.
            dialog.setPhoneInfo(realPhone, mNationCode, verificationCode)
            dialog.setCallBack(onSuccess)
            dialog.show(fragmentManager, "SetLoginPwdOnVisitorDialog")
        }

        override fun showLoginDialogForAccount(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) {

            // A stored dialog whose fragmentManager is null is not attached, so only an attached
            // earlier login dialog is dismissed; dismissAllowingStateLoss avoids an exception if
            // the host has already saved its state.
            if (AccountDialogLauncher.getSecondaryDialog()?.fragmentManager != null) {
                AccountDialogLauncher.getSecondaryDialog()?.dismissAllowingStateLoss()
            }

            // When phone login is disabled, neither branch runs: no dialog is shown and the
            // callback is never invoked.
            if (ProductRegistry.instance.productAdapter.isPhoneLoginEnabled) {
                // A non-empty cached phone account (saveAccount writes it after an account type
                // "3" login) picks PhoneLoginDialog; a missing value falls back to the "" default
                // and picks AccountLoginDialog. Both are shown under the tag "LoginDialog".
                if (CacheUtils.instance.getValue(AppStartup.context(), "user_account_PHONE", "") != "") {
                    val loginDialog = PhoneLoginDialog()
                    loginDialog.setLoginCallback(callback)
                    loginDialog.setDismissOnCancel(isLoginByListeningFailed)
                    loginDialog.show(fragmentManager, "LoginDialog")
                    // This path registers no destroy observer, so the reference stays in the slot
                    // after the dialog closes; the fragmentManager check above is what keeps a
                    // closed dialog from being dismissed again.
                    AccountDialogLauncher.setSecondaryDialog(loginDialog)
                } else {
                    val accountLoginDialog = AccountLoginDialog()
                    accountLoginDialog.setLoginCallback(callback)
                    accountLoginDialog.setDismissOnCancel(isLoginByListeningFailed)
                    accountLoginDialog.show(fragmentManager, "LoginDialog")

                    AccountDialogLauncher.setSecondaryDialog(accountLoginDialog)

                }
            }
        }

        /**
         * This dialog is not stored in the secondary slot, so a later showLoginDialogForAccount or
         * remote-login call will not dismiss it.
         */
        override fun showPhoneLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?){
            val loginDialog = PhoneLoginDialog()
            loginDialog.setLoginCallback(callback)
            loginDialog.setCancelCallback(dismissCallBack)
            loginDialog.setDismissOnCancel(isLoginByListeningFailed)
            loginDialog.show(fragmentManager, "PhoneLoginDialog")
        }

        override fun showSmsLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?){
            val loginDialog = SmsLoginDialog()
            loginDialog.setResultCallback(callback)
            loginDialog.setCancelCallback(dismissCallBack)
            // SmsLoginDialog uses setResultCallback and setCancelDismisses for the same roles that
            // setLoginCallback and setDismissOnCancel fill on PhoneLoginDialog.
            loginDialog.setCancelDismisses(isLoginByListeningFailed)
            loginDialog.show(fragmentManager, "SmsLoginDialog")
        }

        override fun showRemoteLoginDialogForUser(fragmentManager: FragmentManager, loginInfo: UmengPush?){
            if (AccountDialogLauncher.getSecondaryDialog()?.fragmentManager != null) {
                AccountDialogLauncher.getSecondaryDialog()?.dismissAllowingStateLoss()
            }

            // An earlier primary dialog is closed only if it is a visible RemoteLoginDialog. For
            // example, if the same remote-login push arrives twice, the first dialog is replaced
            // rather than stacked.
            if (AccountDialogLauncher.getPrimaryDialog() is RemoteLoginDialog && AccountDialogLauncher.getPrimaryDialog()?.isVisible == true) {
                AccountDialogLauncher.getPrimaryDialog()?.dismissAllowingStateLoss()
            }

            val remoteLoginDialog = RemoteLoginDialog()
            remoteLoginDialog.setLoginInfo(loginInfo)
            remoteLoginDialog.show(fragmentManager, "RemoteLoginDialog")
            // The new dialog becomes the primary reference that the check above reads on the next
            // call.
            AccountDialogLauncher.setPrimaryDialog(remoteLoginDialog)
        }

        override fun showPasswordModifyDialog(fragmentManager: FragmentManager){
            val passwordSettingDialog = PasswordSettingDialog()
            passwordSettingDialog.show(fragmentManager, "PasswordModifyDialog")
            passwordSettingDialog.setMode(PasswordSettingDialog.Companion.PasswordMode.MODIFY)
        }

        override fun showChangeEmailDialog(fragmentManager: FragmentManager){
            val changeEmailDialog = ChangeEmailDialog()
            changeEmailDialog.show(fragmentManager, "ChangeEmailDialog")
        }

        /**
         * Unlike most entry points here, the callback is non-null and is attached as the dismiss
         * callback.
         */
        override fun showBindEmailDialog(fragmentManager: FragmentManager, callback: () -> Unit, mobileBindMode: Boolean){
            val emailDialog = BindEmailDialog()
            emailDialog.setDismissCallback(callback)
            emailDialog.setMobileBindMode(mobileBindMode)
            emailDialog.show(fragmentManager, "BindEmailDialog")
        }

        override fun showBindPhoneDialog(fragmentManager: FragmentManager, isTwoButtonMode: Boolean, onPhoneBind: (() -> Unit)?){

            val bindPhoneDialog = BindPhoneDialog()
            // Both properties are assigned before show(), so the dialog already has them when its
            // transaction is committed.
            bindPhoneDialog.twoButtonMode = isTwoButtonMode
            bindPhoneDialog.onBindSuccess = onPhoneBind
            bindPhoneDialog.show(fragmentManager, "BindPhoneDialog")
        }

        override fun showReLoginDialog(fragmentManager: FragmentManager, callback: () -> Unit){
            val dialog = ReLoginTipDialog()
            dialog.setDismissCallback(callback)
            // setCancelable(false) stops the back key and outside taps from closing the dialog, so
            // only the dialog's own actions dismiss it.
            dialog.setCancelable(false)
            dialog.show(fragmentManager, "ReLoginDialog")
        }


    }
}
