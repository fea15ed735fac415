/*
 * Single-method callback that receives a click count as a long.
 */
package com.module.click;

public interface ThrottleCallback {
    void onThrottledClick(long clickCount);
}
