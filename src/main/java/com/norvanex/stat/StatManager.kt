package com.norvanex.stat

import com.norvanex.report.UserTracker

object StatManager {
    @JvmStatic
    fun getInstance(): StatManager = this

    /** The signed-in user's token, sent with the reports. */
    fun updateUser(token: String?) = UserTracker.setToken(token)
}
