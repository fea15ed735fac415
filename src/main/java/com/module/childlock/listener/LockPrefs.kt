package com.module.childlock.listener

import com.module.util.PrefsManager

/**
 * 儿童锁相关的本地持久化存储
 */
object LockPrefs {
    val settings: SettingsStorage = SettingsStorage()
    private val switchKey: String = "child_switch"
    private val passwordKey: String = "child_password_new"
    /**
     * Held only in memory, so both reset to 0 when the process restarts, unlike the
     * preference-backed values.
     */
    private var lastLockTime: Long = 0
    private var lastPasswordTime: Long = 0

    class SettingsStorage internal constructor() {
        var isSwitchEnabled: Boolean
            get() = PrefsManager.getPreferences().get(switchKey, true)
            set(open) {
                PrefsManager.getPreferences().put(switchKey, open)
            }

        fun savePassword(password: String) {
            PrefsManager.getPreferences().put(passwordKey, password)
            setLastPasswordTime(System.currentTimeMillis())
        }

        val password: String
            get() = PrefsManager.getPreferences().get(LockPrefs.passwordKey, "")

        fun setLastPasswordTime(time: Long) {
            lastPasswordTime = time
        }

        fun setLastLockTime(time: Long) {
            lastLockTime = time
        }

        fun getLastLockTime(): Long {
            return lastLockTime
        }

        fun getErrorLockTime(): Long {
            return PrefsManager.getPreferences().get("lock_error_time", 0L)
        }

        fun markErrorTime() {
            PrefsManager.getPreferences().put("lock_error_time", System.currentTimeMillis())
        }

        fun clearErrorTime() {
            // Writing 0 makes ChildLockManager.isRecentlyErrored() return false.
            PrefsManager.getPreferences().put("lock_error_time", 0L)
        }
    }
}
