package com.component.service

import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/** TheRouter key of the live part's EventBus index. */
interface LiveServiceKey {
    fun createIndex(): SubscriberInfoIndex
}
