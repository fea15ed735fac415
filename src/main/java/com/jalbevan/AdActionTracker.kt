package com.jalbevan

import android.content.Context
import android.util.Log
import com.jalbevan.bean.AdInfo

/** Stand-in for the ad service's action reports (shown, clicked): written to the log. */
object AdActionTracker {
    @JvmField
    val instance: AdActionTracker = this

    private var context: Context? = null

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    private fun report(action: String, user: String?, source: String?, adInfo: AdInfo?) {
        Log.i("AdActionTracker", "$action: user=$user source=$source ad=${adInfo?.ad_id}")
    }

    @JvmStatic
    fun trackShow(context: Context?, user: String?, source: String?, adInfo: AdInfo?) = report("show", user, source, adInfo)

    @JvmStatic
    fun trackImpression(context: Context?, user: String?, source: String?, adInfo: AdInfo?) = report("show", user, source, adInfo)

    @JvmStatic
    fun trackClick(context: Context?, user: String?, source: String?, adInfo: AdInfo?) = report("click", user, source, adInfo)

    /** A poster advert was opened. */
    @JvmStatic
    fun track(context: Context?, user: String?, description: String?, adInfo: AdInfo?) = report("click", user, description, adInfo)
}
