package com.component.service

import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/** TheRouter key of the user centre's EventBus index (com.brivotra.service.EventIndexProvider). */
interface MineServiceKeyE {
    fun getSubscriberIndex(): SubscriberInfoIndex
}

typealias EventIndexService = MineServiceKeyE
