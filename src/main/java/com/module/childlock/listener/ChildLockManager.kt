/*
 * A singleton keeps at most one set-password dialog and one input-password dialog referenced, and
 * showing either one first dismisses the one it replaces. Each dialog's dismiss listener clears
 * the stored reference only if that reference still points to the same dialog, so a late dismiss
 * of an old dialog cannot drop a newer one. The companion holds shared state for a 1000ms toast
 * debounce, and reads LockPrefs for the switch and for two time windows: a 5-minute cooldown after
 * a password error and a 2-hour window since the last lock.
 */
package com.module.childlock.listener

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.core.sysopt.toast.ToastFixer
import com.module.R
import com.module.childlock.dialog.InputPasswordDialog
import com.module.childlock.dialog.InputPasswordDialog.PasswordCallback
import com.module.childlock.dialog.SetPasswordDialog
import com.module.childlock.dialog.SetPasswordDialog.SetPasswordListener

/**
 * 集中管理所有“儿童锁”相关弹窗（设置密码、输入密码、Toast）。
 */
class ChildLockManager private constructor() {

    /**
     * Cleared by its dismiss listener or replaced when a new set-password dialog is shown.
     */
    private var setPasswordDialog: SetPasswordDialog? = null
    /**
     * Cleared by dismissInputPasswordDialog, by its own dismiss listener, or replaced on the next
     * show.
     */
    private var inputPasswordDialog: InputPasswordDialog? = null

    /**
     * Acts only while the dialog is showing; a dialog that is held but not showing keeps its
     * reference.
     */
    fun dismissInputPasswordDialog() {
        inputPasswordDialog?.let {
            if (it.dialog?.isShowing == true) {
                it.clearInput()
                // The state-loss variant does not throw if the host has already saved its state.
                it.dismissAllowingStateLoss()
                inputPasswordDialog = null
            }
        }
    }

    @JvmOverloads
    fun showInputPasswordDialog(
        fragmentManager: FragmentManager,
        callback: PasswordCallback,
        isCheckDialog: Boolean = false
    ) {
        // Keeps only one input dialog on screen at a time.
        dismissInputPasswordDialog()
        val dialog = InputPasswordDialog()
        inputPasswordDialog = dialog
        dialog.show(fragmentManager, "InputPasswordDialog")
        dialog.setCallback(callback)
        // The identity check stops an older dialog's late dismiss from clearing the newer
        // reference.
        dialog.setOnDismissListener { if (inputPasswordDialog === dialog) inputPasswordDialog = null }
        // isCheckDialog switches the dialog into adult mode.
        if (isCheckDialog) {
            dialog.setAdultMode()
        }
    }

    @JvmOverloads
    fun showSetPasswordDialog(
        fragmentManager: FragmentManager,
        callback: SetPasswordListener?,
        isFirstSetup: Boolean = false,
        isRequiredBind: Boolean = false
    ) {
        // Unlike the input dialog, the reference is dropped even when the old dialog is not
        // showing.
        setPasswordDialog?.let {
            if (it.dialog?.isShowing == true) {
                it.clearInputs()
                it.dismissAllowingStateLoss()
            }
            setPasswordDialog = null
        }
        val dialog = SetPasswordDialog()
        dialog.show(fragmentManager, "SetPasswordDialog")
        if (isFirstSetup) dialog.enableForceSetup()
        if (isRequiredBind) dialog.enableRequireBinding()
        dialog.setCallback(callback)
        // Same identity guard as the input dialog, so only this dialog's own dismiss clears the
        // field.
        dialog.setDismissListener { if (setPasswordDialog === dialog) setPasswordDialog = null }
        setPasswordDialog = dialog
    }

    companion object {
        /**
         * lazy synchronizes by default, so getInstance builds exactly one manager on its first
         * call.
         */
        private val instance: Lazy<ChildLockManager> = lazy { ChildLockManager() }
        /**
         * Shared by every caller; a suppressed toast updates neither field, so the window counts
         * from the last toast shown.
         */
        private var lastToastTime: Long = 0
        private var lastToastText: String = ""

        fun getInstance(): ChildLockManager = instance.value

        /**
         * 防抖 Toast（1000ms）。
         */
        fun showToast(context: Context, text: String, isHtml: Boolean = false) {
            val currentTime = System.currentTimeMillis()
            // Suppresses only repeated text: the same text at 0ms and 800ms shows once, while
            // different text shows at once.
            if (currentTime - lastToastTime < 1000 && text == lastToastText) return
            lastToastTime = currentTime

            // Inflated with a null root because the toast owns the view.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_childlock_toast, null)
            val textView = view.findViewById<TextView>(R.id.tv_toast)
            if (isHtml) {
                textView.text = Html.fromHtml(text)
            } else {
                textView.text = text
            }
            val toast = Toast(context)
            ToastFixer.fix(toast)
            toast.view = view
            toast.duration = Toast.LENGTH_LONG
            toast.show()
            lastToastText = text
        }

        /** Whether the child lock switch is on. */
        fun isLockStatus(): Boolean = LockPrefs.settings.isSwitchEnabled

        /** 是否遇到错误（密码输入错误后的）冷却中 */
        fun isRecentlyErrored(): Boolean {
            // A value of 0 means no error is stored, which makes the elapsed minutes huge and the
            // result false.
            val errorTime = LockPrefs.settings.getErrorLockTime()
            val minutes = (System.currentTimeMillis() - errorTime) / (1000.0 * 60.0)
            // An error 3 minutes ago gives 3.0, which is within the cooldown; at 5.0 exactly the
            // cooldown still holds.
            return minutes <= 5.0
        }

        /** 距离上次加锁是否已超过 2 小时 */
        fun isLockElapsedTwoHours(): Boolean {
            // The last lock time lives only in memory and starts at 0, so until it is set this
            // returns true.
            val lastLock = LockPrefs.settings.getLastLockTime()
            val hours = (System.currentTimeMillis() - lastLock) / (1000.0 * 60.0 * 60.0)
            // A lock 90 minutes ago gives 1.5 hours, which returns false.
            return hours >= 2.0
        }
    }
}
