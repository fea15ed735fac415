package com.norvanex.report

/** The playback component's side of the reports: its version and the user it plays for. */
object RangerInfo {
    @JvmField
    val instance: RangerInfo = this

    @JvmField
    val UserTracker = com.norvanex.report.UserTracker

    /** Set when the component reports its version; empty until then. */
    @Volatile
    private var componentVersion = ""

    @JvmStatic
    fun rangerVersion(): String = componentVersion

    @JvmStatic
    fun version(): String = componentVersion

    @JvmStatic
    fun setVersion(version: String?) {
        componentVersion = version ?: ""
    }

    fun track(token: String?, serial: String?) {
        UserTracker.setToken(token)
        UserTracker.serial = serial
    }
}
