/*
 * Relays key events to GuideDialog.handleKey along with an animator and a dialog fixed at
 * construction. The boolean it returns becomes onKey's result, where true tells Android the key
 * was consumed.
 */
package com.module.view;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;

public final class GuideDialogKeyListener implements View.OnKeyListener {
    public final ObjectAnimator animator;
    public final GuideDialog dialog;

    public GuideDialogKeyListener(ObjectAnimator animator, GuideDialog dialog) {
        this.animator = animator;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return GuideDialog.handleKey(this.animator, this.dialog, view, keyCode, keyEvent);
    }
}
