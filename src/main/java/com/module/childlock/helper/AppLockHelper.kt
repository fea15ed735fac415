package com.module.childlock.helper

import com.module.childlock.listener.ChildLockManager

/** Whether the app is locked for children: the child lock switch. */
class AppLockHelper private constructor() {
    fun isLocked(): Boolean = ChildLockManager.isLockStatus()

    companion object {
        val instance: AppLockHelper by lazy { AppLockHelper() }
    }
}
