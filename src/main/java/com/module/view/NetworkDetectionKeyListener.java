/*
 * Passes each dialog key event to NetworkDetectionDialog.handleKeyEvent, along with the stored
 * dialog; its result tells whether the key is consumed.
 */
package com.module.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 将弹窗的按键事件交给 NetworkDetectionDialog 处理 */
public final class NetworkDetectionKeyListener implements DialogInterface.OnKeyListener {

    public final NetworkDetectionDialog dialog;

    public NetworkDetectionKeyListener(NetworkDetectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return NetworkDetectionDialog.handleKeyEvent(this.dialog, dialog, keyCode, event);
    }
}
