/*
 * Passes each dialog key event to ToastDialogFragment.onKeyDismiss, along with the stored
 * fragment; its result tells whether the key is consumed.
 */
package com.module.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 将弹窗的按键事件交给 ToastDialogFragment 处理 */
public final class ToastDialogKeyListener implements DialogInterface.OnKeyListener {

    public final ToastDialogFragment fragment;

    public ToastDialogKeyListener(ToastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return ToastDialogFragment.onKeyDismiss(fragment, dialog, keyCode, event);
    }
}
