/*
 * Passes each dialog key event to PlayerFeedbackDialog.handleKeyEvent, along with the stored
 * dialog; its result tells whether the key is consumed.
 */
package com.module.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 将弹窗的按键事件交给 PlayerFeedbackDialog 处理 */
public final class PlayerFeedbackKeyListener implements DialogInterface.OnKeyListener {

    public final PlayerFeedbackDialog dialog;

    public PlayerFeedbackKeyListener(PlayerFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return PlayerFeedbackDialog.handleKeyEvent(this.dialog, dialog, keyCode, event);
    }
}
