package com.norvanex.report

import com.norvanex.db.EventDbModel
import java.util.Collections

/** Who the events come from, the events waiting for upload and the user's report token. */
object UserTracker {
    @JvmField
    val instance: UserTracker = this

    @JvmField
    val eventList: MutableList<EventDbModel> = Collections.synchronizedList(ArrayList<EventDbModel>())

    var appVer: String? = null
    var sysVer: String? = null
    var userId: String? = null
    var userName: String? = null
    var serial: String? = null

    private var token = ""

    @JvmStatic
    fun track(userId: String?, serial: String?) {
        this.userId = userId
        this.serial = serial
    }

    @JvmStatic
    fun getToken(): String = token

    @JvmStatic
    fun setToken(token: String?) {
        this.token = token ?: ""
    }
}
