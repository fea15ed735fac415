/*
 * Dialog dismiss listener that forwards the activity captured at construction and the dismissed
 * dialog to VodDetailsActivity.onDetailsDialogDismiss.
 */
package com.prinolix.ui.activity;

import android.content.DialogInterface;

/**
 * 详情界面弹窗关闭监听器，转发到 VodDetailsActivity
 */
public final class DetailsDismissListener implements DialogInterface.OnDismissListener {
    public final VodDetailsActivity activity;

    public DetailsDismissListener(VodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        VodDetailsActivity.onDetailsDialogDismiss(activity, dialog);
    }
}
