/*
 * Supplies the generated EventBus subscriber index, a new MineSubscriberIndex on each call, to the
 * index service.
 */
package com.brivotra.service

import com.component.service.EventIndexService
import com.quavilio.eventbus.MineSubscriberIndex
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

class EventIndexProvider : EventIndexService {
    override fun getSubscriberIndex(): SubscriberInfoIndex {
        return MineSubscriberIndex()
    }
}
