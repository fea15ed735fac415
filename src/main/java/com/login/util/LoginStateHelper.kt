package com.login.util

import com.login.launcher.AccountDialogLauncher

/**
 * After a login succeeds elsewhere, a login dialog still open is closed.
 */
object LoginStateHelper {
    @JvmStatic
    fun refresh() {
        AccountDialogLauncher.getSecondaryDialog()?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        AccountDialogLauncher.setSecondaryDialog(null)
    }
}
