/*
 * Single no-argument callback for signalling completion to a listener.
 */
package com.player.listener;

public interface CompletionListener {
    void onComplete();
}
