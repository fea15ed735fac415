/*
 * Passes each value it receives to VodPlayFragment.applyPlayData, together with the ref, fragment
 * and data fixed at construction.
 */
package com.prinolix.ui.player

import com.rentarex.result.StartPlayVODResultData
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ConsumerForwarderK(
    val objectRef: Ref.ObjectRef<*>,
    val fragment: VodPlayFragment,
    val data: StartPlayVODResultData,
) : Consumer<Any> {
    override fun accept(it: Any?) {
        // A null or non-List value makes this cast throw.
        VodPlayFragment.applyPlayData(objectRef, fragment, data,it as List<*>)
    }
}
