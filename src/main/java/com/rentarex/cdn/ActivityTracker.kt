package com.rentarex.cdn

import android.app.Activity

/** The activities that are alive, in the order they were created. */
object ActivityTracker {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    @Synchronized
    fun register(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    @Synchronized
    fun unregister(activity: Activity) {
        activities.remove(activity)
    }
}
