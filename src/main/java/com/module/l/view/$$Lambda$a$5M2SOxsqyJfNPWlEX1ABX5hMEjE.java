/*
 * A Runnable that holds a SubtitleManager and a TextView. Each time it runs, it forwards both, in
 * that order, to a static SubtitleManager method.
 */
package com.module.l.view;

import android.widget.TextView;

public final class $$Lambda$a$5M2SOxsqyJfNPWlEX1ABX5hMEjE implements Runnable {
    public final SubtitleManager f$0;
    public final TextView f$1;

    public $$Lambda$a$5M2SOxsqyJfNPWlEX1ABX5hMEjE(SubtitleManager subtitleManager, TextView textView) {
        this.f$0 = subtitleManager;
        this.f$1 = textView;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$5M2SOxsqyJfNPWlEX1ABX5hMEjE(this.f$0, this.f$1);
    }
}
