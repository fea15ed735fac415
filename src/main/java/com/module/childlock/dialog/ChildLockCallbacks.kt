package com.module.childlock.dialog

typealias PasswordCallback = InputPasswordDialog.PasswordCallback
typealias SetPasswordListener = SetPasswordDialog.SetPasswordListener

interface ChildLockCallbacks {
    /** AttentionDialog's listener: the set-PIN dialog it opens reports to it as well. */
    interface AttentionCallback : SetPasswordDialog.SetPasswordListener {
        fun onCancelled()
    }
}
