/*
 * Keeps one shared error dialog. Showing a message first dismisses any dialog that is still
 * attached, then configures and shows a dialog, and dismissing clears the reference.
 */
package com.module.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.module.dialog.ErrorDialog
import com.rentarex.rx.isStringNotEmpty

object ErrorDialogHelper {

    private var errorDialog: ErrorDialog? = null

     /**
      * 显示错误提示框的方法
      */
    fun showErrorMsg(context: Context, errorMsg: String, playerTwo: Boolean? = null) {
        if (!errorMsg.isStringNotEmpty()) return
         dismissErrorDialog()
        // A new instance is created unless the old one was never attached, because a successful
        // dismiss sets the field to null.
        errorDialog = errorDialog ?: ErrorDialog()
        errorDialog?.setErrorMessage(errorMsg)
        errorDialog?.setPlayerTwo(playerTwo)
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        errorDialog?.show((context as FragmentActivity).supportFragmentManager, "ErrorMsgDialog")
    }

     /**
      * 手动移除错误提示框
      */
    fun dismissErrorDialog() {
        if (errorDialog == null || errorDialog?.fragmentManager == null) return
        errorDialog?.dismissAllowingStateLoss()
        errorDialog = null
    }
}
