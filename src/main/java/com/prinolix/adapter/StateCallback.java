/*
 * Callback for an int state with audio info, plus dismiss, retry and reset signals.
 */
package com.prinolix.adapter;

import com.module.bean.AudioInfoBean;

public interface StateCallback {
    void onStateChanged(int state, AudioInfoBean audioInfo);
    void onDismiss();
    void onRetry();
    void onReset();
}
