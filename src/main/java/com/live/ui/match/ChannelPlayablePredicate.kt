/*
 * Adapts an RxJava Predicate: each Int passes or fails by the result of
 * LiveChannelFragment.isChannelPlayable for the captured host and reference.
 */
package com.live.ui.match

import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

class ChannelPlayablePredicate(val host: LiveChannelFragment, val ref:Ref.ObjectRef<Int>)
    : Predicate<Int> {
    override fun test(t: Int): Boolean {
        return LiveChannelFragment.isChannelPlayable(host,ref,t)
    }

}
