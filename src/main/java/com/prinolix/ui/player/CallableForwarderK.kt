/*
 * Runs VodPlayFragment.selectEpisodeAndSources as a Callable, with the fragment, data, both refs
 * and list fixed at construction, and returns its result.
 */
package com.prinolix.ui.player

import com.rentarex.result.StartPlayVODResultData
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class CallableForwarderK(
    val fragment: VodPlayFragment,
    val data: StartPlayVODResultData,
    val objectRef: Ref.ObjectRef<*>,
    val valueRef: Ref.ObjectRef<*>,
    val list: List<*>,
) : Callable<Any?> {
    override fun call(): Any? {
        return VodPlayFragment.selectEpisodeAndSources(
            fragment,
            data,
            objectRef,
            valueRef,
            list
        )
    }
}
