package com.common.utils.event

import com.common.utils.state.EmptyHolder

/** The event a successful code redemption posts (ExchangeDialog posts an EmptyHolder). */
typealias ExchangeSuccessEvent = EmptyHolder
