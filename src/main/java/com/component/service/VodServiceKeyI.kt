package com.component.service

import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/** TheRouter key of the VOD part's EventBus index. */
interface VodServiceKeyI {
    fun getSubscriberInfoIndex(): SubscriberInfoIndex
}

typealias VodEventBusIndexProvider = VodServiceKeyI
