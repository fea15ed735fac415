/*
 * Implements AccountDialogRouter by choosing login dialogs from the product's phone-login flag,
 * with no cached account lookup. Each login dialog goes into AccountDialogLauncher's secondary
 * slot, and clearOnDismiss adds a lifecycle observer that empties the slot when that dialog is
 * destroyed. Remote login uses the primary slot, with the same replace-if-visible logic as
 * DialogProviders. Password retrieval and password change dialogs are shown but not stored.
 */
package com.login.dialog

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.common.utils.config.ProductRegistry
import com.login.launcher.AccountDialogLauncher
import com.login.dialog2.AccountLoginDialog
import com.login.dialog2.ChangePasswordDialog
import com.login.dialog2.LoginPasswordDialog
import com.login.dialog2.RemoteLoginDialog
import com.login.dialog2.RetrieveMethodDialog
import com.login.dialog2.RetrievePasswordDialog
import com.module.db.UmengPush
import com.module.ui.LifecycleDialogFragment
import com.module.router.AccountDialogRouter
import com.rentarex.result.LoginResult

object LoginDialogs {
    /**
     * The getter builds a new DialogShower on every read; the class holds no state, so separate
     * instances behave the same.
     */
    @JvmStatic
    val dialogShower: AccountDialogRouter

        get() = DialogShower()

    /**
     * 接口的实现类
     */
    class DialogShower : AccountDialogRouter {

        override fun showLoginDialog(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?) {
            if (AccountDialogLauncher.getSecondaryDialog()?.fragmentManager != null) {
                AccountDialogLauncher.getSecondaryDialog()?.dismissAllowingStateLoss()
            }

            // Flag on picks AccountLoginDialog (tag "LoginEnablePhoneDialog"); flag off picks
            // LoginPasswordDialog (tag "LoginDialog"). Unlike DialogProviders, a dialog is shown
            // in both cases.
            if (ProductRegistry.instance.productAdapter.isPhoneLoginEnabled
            ) {
                val accountLoginDialog = AccountLoginDialog()
                accountLoginDialog.setLoginCallback(callback)
                accountLoginDialog.setDismissOnCancel(isLoginByListeningFailed)
                accountLoginDialog.show(fragmentManager, "LoginEnablePhoneDialog")

                //用于后续监听
                 AccountDialogLauncher.setSecondaryDialog(accountLoginDialog)
            } else {
                val loginDialog = LoginPasswordDialog()

                loginDialog.setLoginResultCallback(callback)
                loginDialog.setDismissOnCancel(isLoginByListeningFailed)
                loginDialog.show(fragmentManager, "LoginDialog")
                AccountDialogLauncher.setSecondaryDialog(loginDialog)
            }

            // The stored reference is cleared once the dialog is destroyed, so a later call does not
            // try to dismiss a closed dialog.
            clearOnDismiss(AccountDialogLauncher.getSecondaryDialog())
        }

        // The identity check keeps a newer dialog's reference. For example, if A is shown and then
        // B, showing B dismisses A and stores B; when A later reaches ON_DESTROY the slot holds B,
        // so B is kept. A null argument registers nothing.
        private fun clearOnDismiss(shownDialog: LifecycleDialogFragment?) {
            shownDialog?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && AccountDialogLauncher.getSecondaryDialog() === shownDialog) {
                    AccountDialogLauncher.setSecondaryDialog(null)
                }
            })
        }

        // Same flow as showLoginDialog, plus dismissCallBack, which goes to setCancelCallback on
        // AccountLoginDialog and to setDismissCallback on LoginPasswordDialog.
        override fun showLoginDialogWithCallback(fragmentManager: FragmentManager, isLoginByListeningFailed: Boolean, callback: ((LoginResult) -> Unit)?, dismissCallBack: (() -> Unit)?){
            if (AccountDialogLauncher.getSecondaryDialog()?.fragmentManager != null) {
                AccountDialogLauncher.getSecondaryDialog()?.dismissAllowingStateLoss()
            }

            if (ProductRegistry.instance.productAdapter.isPhoneLoginEnabled
            ) {
                val accountLoginDialog = AccountLoginDialog()
                accountLoginDialog.setLoginCallback(callback)
                accountLoginDialog.setCancelCallback(dismissCallBack)
                accountLoginDialog.setDismissOnCancel(isLoginByListeningFailed)
                accountLoginDialog.show(fragmentManager, "LoginEnablePhoneDialog")

                //用于后续监听
                AccountDialogLauncher.setSecondaryDialog(accountLoginDialog)
            } else {
                val loginDialog = LoginPasswordDialog()

                loginDialog.setLoginResultCallback(callback)
                loginDialog.setDismissCallback(dismissCallBack)
                loginDialog.setDismissOnCancel(isLoginByListeningFailed)
                loginDialog.show(fragmentManager, "LoginDialog")
                AccountDialogLauncher.setSecondaryDialog(loginDialog)
            }

            clearOnDismiss(AccountDialogLauncher.getSecondaryDialog())
        }


        override fun showRemoteLoginDialog(fragmentManager: FragmentManager, loginInfo: UmengPush?){
            if (AccountDialogLauncher.getSecondaryDialog()?.fragmentManager != null) {
                AccountDialogLauncher.getSecondaryDialog()?.dismissAllowingStateLoss()
            }

            // The primary slot has no destroy observer; the type and visibility checks are what
            // keep a hidden or different dialog from being dismissed.
            if (AccountDialogLauncher.getPrimaryDialog() is RemoteLoginDialog && AccountDialogLauncher.getPrimaryDialog()?.isVisible == true) {
                AccountDialogLauncher.getPrimaryDialog()?.dismissAllowingStateLoss()
            }

            val remoteLoginDialog = RemoteLoginDialog()
            remoteLoginDialog.setLoginInfo(loginInfo)
            remoteLoginDialog.show(fragmentManager, "RemoteLoginDialog")
            AccountDialogLauncher.setPrimaryDialog(remoteLoginDialog)
        }

        override fun showRetrievePasswordDialog(fragmentManager: FragmentManager, isEmailBound: Boolean){
            // isEmailBound goes to setRequireBinding on the method chooser and to setEmailBound on
            // the direct retrieval dialog.
            if (ProductRegistry.instance.productAdapter.isPhoneLoginEnabled) {
                val retrieveMethodDialog = RetrieveMethodDialog()
                retrieveMethodDialog.setRequireBinding(isEmailBound)
                retrieveMethodDialog.show(fragmentManager, "SelectRetrieveMethodDialog")
            } else {
                val retrievePasswordDialog = RetrievePasswordDialog()
                retrievePasswordDialog.setEmailBound(isEmailBound)
                retrievePasswordDialog.show(fragmentManager, "RetrievePasswordDialog")
            }
        }

        override fun showChangePasswordDialog(fragmentManager: FragmentManager, password: String, callback: () -> Unit){
            // The current password and the callback are passed through the constructor rather than
            // through setters.
            val changePasswordDialog = ChangePasswordDialog(password, callback)
            changePasswordDialog.show(fragmentManager, "ChangeLoginPwdDialog")
        }


    }

}
