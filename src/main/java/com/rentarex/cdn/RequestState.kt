package com.rentarex.cdn

/** The held line-config state under the vod home's name: RequestState.instance is ValueHolder.INSTANCE. */
object RequestState {
    @JvmField val instance: ValueHolder = ValueHolder.INSTANCE
}
