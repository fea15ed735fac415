package com.live.channel.impl.presenter

import com.rentarex.result.Match
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Casts each item to Match?; any other type throws ClassCastException first.
 */
class CollectMatchConsumer(private val collected: Ref.ObjectRef<ArrayList<Match>?>) :
    Consumer<Any?> {
    override fun accept(match: Any?) {
        MatchSchedulePresenter.collectMatch(collected, match as Match?)
    }
}
