/*
 * A single-method callback that hands one string result back to its caller.
 */
package com.module.l.download;

public interface StringCallback {
    void onResult(String result);
}
