/*
 * Opens the app's modal dialogs on a given FragmentManager. Each show method builds a fresh dialog
 * fragment, hands it its callbacks or arguments, and shows it under a fixed tag. dismissDialog
 * looks dialogs up by that same tag, so a caller can close one of these by passing the matching
 * string. This singleton also keeps two of the dialogs in fields: one so their visibility can be
 * checked, the other so they are not shown twice.
 */
package com.module.util

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.module.dialog.AdultPasswordDialog
import com.module.dialog.BlacklistTipDialog
import com.module.dialog.CloseLimitDialog
import com.module.dialog.CommonTipDialog
import com.module.dialog.ContinuePlayDialog
import com.module.dialog.CrStatusChangedDialog
import com.module.dialog.LoginLimitDialog
import com.module.dialog.NotSupportDialog
import com.module.dialog.RestrictTipDialog
import com.module.dialog.ReverseToolDialog
import com.module.dialog.UserTokenInvalidDialog
import com.module.ui.LifecycleDialogFragment

object DialogHelper {
    /**
     * Once set it stays set, since no code here clears it, so showUserTokenInvalidDialog shows
     * this dialog at most once while the object lives.
     */
    private var userTokenInvalidDialog: UserTokenInvalidDialog? = null
    /**
     * Holds the last ReverseToolDialog shown, so isReverseTipDialogVisible can ask it. Each call
     * to showReverseTipDialog replaces it.
     */
    private var reverseTipDialog: ReverseToolDialog? = null

    fun showNumberLimitDialog(fm: FragmentManager) {
        val dialog = LoginLimitDialog()
        dialog.show(fm, "NumberLimitDialog")
    }

    fun showCloseLimitDialog(
        fm: FragmentManager,
        callback: () -> Unit,
        cancelCallBack: () -> Unit
    ) {
        val dialog = CloseLimitDialog()
        dialog.setSuccessCallback(callback)
        dialog.setCancelCallback(cancelCallBack)
        dialog.show(fm, "CloseLimitDialog")
    }



    fun showCrStatusChangedTipsDialog(
        fm: FragmentManager,
        canSub: Boolean,
        isFree: Boolean,
        callback: () -> Unit
    ) {
        val dialog = CrStatusChangedDialog(canSub, isFree)
        dialog.setDismissCallback(callback)
        dialog.show(fm, "CrStatusChangedTipsDialog")
    }

    fun showRestrictTipDialog(fm: FragmentManager) {
        val dialog = RestrictTipDialog()
        dialog.show(fm, "RestrictTipDialog")
    }
    fun showContinuePlayDialog(
        fm: FragmentManager,
        MORE_TIMES: Int,
        callBack: (isCancel:Boolean) -> Unit
    ) {
        val dialog = ContinuePlayDialog()
        val bundle = Bundle()
        // The count goes into the fragment arguments under the key extra_play_time, unlike the
        // other values in this file, which are passed through setters.
        bundle.putInt("extra_play_time",MORE_TIMES)
        dialog.arguments = bundle
        dialog.setListener(callBack)
        dialog.show(fm, "ContinuePlayDialog")
    }
    fun showCommonTipDialog(
        fm: FragmentManager,
        msg: String, firstStr: String, secondStr: String,
        hideFirstButton: Boolean,callback:CommonTipDialog.Callback2,
        cancelableOnBack: Boolean = true, titleStr: String = "",show:Boolean = true
    ):CommonTipDialog{
        val dialog = CommonTipDialog()
        dialog.setDialogTexts(msg,firstStr,secondStr,titleStr)
        dialog.setHideFirstButton(hideFirstButton)
        dialog.setCallback(callback)
        dialog.setCancelableOnBack(cancelableOnBack)
        // With show set to false, the dialog is configured but not shown. The returned instance
        // lets the caller show it later or keep a handle to it.
        if (show) {
            dialog.show(fm, "CommonTipDialog")
        }
        return dialog
    }
    fun showReverseTipDialog(fm: FragmentManager) {
        reverseTipDialog = ReverseToolDialog().also {
            it.show(fm, "ReverseTipDialog")
        }
    }

    /**
     * Returns false until a reverse tip dialog has been shown, because the null field makes the
     * comparison fail.
     */
    fun isReverseTipDialogVisible() = reverseTipDialog?.isVisible == true

    fun showAdultPasswordSettingDialog(fm: FragmentManager, callback: () -> Unit) {
        val dialog = AdultPasswordDialog()
        dialog.setDialogCallback(callback)
        dialog.show(fm, "AdultPasswordSettingDialog")
    }

    fun showUserTokenInvalidDialog(fm: FragmentManager) {
        // A second call while the field holds a dialog does nothing.
        if (userTokenInvalidDialog == null) {
            userTokenInvalidDialog = UserTokenInvalidDialog().also {
                it.show(fm, "UserTokenInvalidDialog")
            }
        }
    }
    fun dismissDialog(fm: FragmentManager, tag: String) {
        val dialog = fm.findFragmentByTag(tag)
        // A missing tag, or a fragment under it that is not a LifecycleDialogFragment, is left
        // alone. dismissAllowingStateLoss lets this run even after the host has saved its state.
        if (dialog is LifecycleDialogFragment) {
            dialog.dismissAllowingStateLoss()
        }
    }

    fun showBlackListDialog(fm: FragmentManager, callback: BlacklistTipDialog.DialogCallback) {
        val dialog = BlacklistTipDialog()
        dialog.setCallback(callback)
        dialog.show(fm, "BlackListDialog")
    }

    fun showNotSupportDialog(fm: FragmentManager) {
        NotSupportDialog().show(fm, "NotSupportDialog")
    }
}
