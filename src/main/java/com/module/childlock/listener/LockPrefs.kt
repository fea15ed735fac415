/*
 * Stores the child-lock switch, PIN and error timestamp through PrefsManager, while the last lock
 * and password times live only in this object's memory and reset to 0 with the process. The
 * object's functions forward to settings, and several pairs do the same thing: setPassword and
 * savePassword, setLastPasswordTime and savePasswordTime, markErrorLimitReached and lockOut.
 * clearErrorState, clearErrors and reset also do the same thing. ChildLockManager reads the error
 * time for its 5-minute cooldown and the last lock time for its 2-hour check.
 */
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
     * Never persisted; it stays 0 until setLastLockTime is called.
     */
    private var lastLockTime: Long = 0
    private var lastPasswordTime: Long = 0

    /** The stored PIN (empty when none is set), which callers compare entries against. */
    fun getPasswordKey(): String = settings.getPassword()
    fun getSwitchKey(): Boolean = settings.isSwitchEnabled
    fun setSwitchKey(open: Boolean) { settings.isSwitchEnabled = open }
    fun setPassword(password: String) = settings.savePassword(password)
    fun savePassword(password: String) = settings.savePassword(password)
    fun setLastPasswordTime(time: Long) = settings.setLastPasswordTime(time)
    fun savePasswordTime(time: Long) = settings.setLastPasswordTime(time)
    fun setLastLockTime(time: Long) = settings.setLastLockTime(time)
    fun markErrorLimitReached() = settings.markErrorTime()
    fun lockOut() = settings.markErrorTime()
    fun clearErrorState() = settings.clearErrorTime()
    fun clearErrors() = settings.clearErrorTime()
    fun reset() = settings.clearErrorTime()

    class SettingsStorage internal constructor() {
        // Reads true when nothing has been stored, so the lock counts as on by default.
        var isSwitchEnabled: Boolean
            get() = PrefsManager.getPreferences().get(switchKey, true)
            set(open) {
                PrefsManager.getPreferences().put(switchKey, open)
            }

        fun savePassword(password: String) {
            PrefsManager.getPreferences().put(passwordKey, password)
            // Every password save also stamps the in-memory password time with the current time.
            setLastPasswordTime(System.currentTimeMillis())
        }

        // Gives "" when no PIN has been saved.
        fun getPassword(): String = PrefsManager.getPreferences().get(LockPrefs.passwordKey, "")

        fun setPassword(password: String) = savePassword(password)

        fun getPasswordKey(): String = getPassword()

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
            // 0L stands for no recorded error, both before any error and after clearErrorTime.
            return PrefsManager.getPreferences().get("lock_error_time", 0L)
        }

        fun lockOut() = markErrorTime()

        fun clearState() = clearErrorTime()

        fun markErrorTime() {
            // Starting from the current time, this opens the 5-minute window checked by
            // isRecentlyErrored.
            PrefsManager.getPreferences().put("lock_error_time", System.currentTimeMillis())
        }

        fun clearErrorTime() {
            // Writes 0 rather than removing the key, so later reads see the same value as never
            // set.
            PrefsManager.getPreferences().put("lock_error_time", 0L)
        }
    }
}
