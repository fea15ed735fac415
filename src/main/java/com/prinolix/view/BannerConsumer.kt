/*
 * Forwards each value an RxJava stream emits, cast to a nullable Int, with the captured view,
 * lists and index to PosterView.startBanner.
 */
package com.prinolix.view

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class BannerConsumer(val posterView: PosterView, val first: ArrayList<Any>, val second: ArrayList<Any>, val index: Ref.IntRef) : Consumer<Any> {
    override fun accept(t: Any) {
        PosterView.startBanner(posterView, first, second, index, t as Int?)
    }
}
