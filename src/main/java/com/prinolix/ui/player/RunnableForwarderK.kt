/*
 * Runs VodPlayFragment.migrateUserDatabase with the ref fixed at construction.
 */
package com.prinolix.ui.player

import kotlin.jvm.internal.Ref

class RunnableForwarderK(
    val objectRef: Ref.ObjectRef<*>,
) : Runnable {
    override fun run() {
        VodPlayFragment.migrateUserDatabase(objectRef)
    }
}
