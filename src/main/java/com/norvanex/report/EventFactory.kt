package com.norvanex.report

import com.core.layout.GsonProvider
import com.norvanex.bean.body.EventBodyBean
import com.norvanex.db.EventDbModel

/**
 * Builds event records. notIntact marks an event whose times will still change; save hands the
 * event to the tracker at once.
 */
object EventFactory {

    @JvmStatic
    @JvmOverloads
    fun createEvent(
        name: String,
        params: Map<String, Any?>?,
        st: Long,
        et: Long,
        notIntact: Boolean = false,
        save: Boolean = false
    ): EventDbModel {
        val body = EventBodyBean(
            UserTracker.appVer, UserTracker.sysVer, st, name,
            GsonProvider.getGson().toJson(params ?: emptyMap<String, Any?>()), et, RangerInfo.rangerVersion()
        )
        val event = body.transportEventDbModel(EventDbModel())
        event.notIntactEvent = notIntact
        if (save) AnalyticsTracker.instance.save(event)
        return event
    }

    @JvmStatic
    @JvmOverloads
    fun report(name: String, params: Map<String, Any?>?, st: Long, et: Long = st, notIntact: Boolean = false, save: Boolean = true) {
        createEvent(name, params, st, et, notIntact, save)
    }

    @JvmStatic
    @JvmOverloads
    fun reportEvent(name: String, params: Map<String, Any?>?, st: Long, et: Long = st, notIntact: Boolean = false, save: Boolean = true) =
        report(name, params, st, et, notIntact, save)
}
