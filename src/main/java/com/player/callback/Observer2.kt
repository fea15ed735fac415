package com.player.callback

/**
 * Listener interface with an optional no-op hook.
 */
interface Observer2 {

    /**
     * Has an empty default body, so implementers may leave it out.
     */
    fun syncTime() {}

    fun release() {}

}
