/*
 * Two stream modes, SINGLE or DUAL, with no extra data.
 */
package com.player.model;

public enum StreamMode {
    SINGLE,
    DUAL
}
