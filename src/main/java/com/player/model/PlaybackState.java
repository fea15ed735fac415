/*
 * Five player lifecycle states: IDLE, PREPARING, PLAYING, PAUSED and STOPPED.
 */
package com.player.model;

public enum PlaybackState {
    IDLE,
    PREPARING,
    PLAYING,
    PAUSED,
    STOPPED
}
