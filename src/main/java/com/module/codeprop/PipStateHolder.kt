package com.module.codeprop

/** Whether the picture-in-picture window is open. */
object PipStateHolder {
    var isActive: Boolean = false
    val instance: PipTracker get() = PipTracker

    fun isPipEnabled(): Boolean = isActive

    object PipTracker {
        fun isActive(): Boolean = PipStateHolder.isActive
        fun setActive(active: Boolean) {
            PipStateHolder.isActive = active
        }
        fun isPipActive(): Boolean = PipStateHolder.isActive
        fun isPipOn(): Boolean = PipStateHolder.isActive
    }
}
