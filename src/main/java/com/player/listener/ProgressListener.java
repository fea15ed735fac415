/*
 * Single callback that receives a progress value as an int.
 */
package com.player.listener;

public interface ProgressListener {
    void onProgress(int progress);
}
