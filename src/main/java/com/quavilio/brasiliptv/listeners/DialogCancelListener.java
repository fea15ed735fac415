package com.quavilio.brasiliptv.listeners;

import android.content.DialogInterface;

/**
 * 处理取消事件
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 目标对象
     */
    public final DataStatItem target;

    /**
     * The target is fixed at construction and shared by every cancel event.
     */
    public DialogCancelListener(DataStatItem target) {
        this.target = target;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {
        // Passes the stored target and the dialog being cancelled to DataStatItem.fin.
        DataStatItem.fin(target, dialog);
    }
}
