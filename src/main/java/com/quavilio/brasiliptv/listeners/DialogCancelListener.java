package com.quavilio.brasiliptv.listeners;

import android.content.DialogInterface;

import com.quavilio.brasiliptv.ui.activity.WelcomeActivity;

/**
 * 处理取消事件
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 目标对象
     */
    public final WelcomeActivity target;

    /**
     * The target is fixed at construction and shared by every cancel event.
     */
    public DialogCancelListener(WelcomeActivity target) {
        this.target = target;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {
        // Passes the stored target and the dialog being cancelled to WelcomeActivity.fin.
        WelcomeActivity.fin(target, dialog);
    }
}
