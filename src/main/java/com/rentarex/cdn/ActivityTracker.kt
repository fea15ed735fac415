package com.rentarex.cdn

import android.app.Activity

/** The app's screens that are alive, from creation to destruction. */
object ActivityTracker {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun register(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun unregister(activity: Activity) {
        activities.remove(activity)
    }
}
