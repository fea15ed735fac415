/*
 * A Runnable that holds one TextView and hands it to a static SubtitleManager method whenever it
 * runs.
 */
package com.module.l.view;

import android.widget.TextView;

public final class $$Lambda$a$m0ju_FpvPvsjckQTMbByjUC7whM implements Runnable {
    public final TextView f$0;

    public $$Lambda$a$m0ju_FpvPvsjckQTMbByjUC7whM(TextView textView) {
        this.f$0 = textView;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$m0ju_FpvPvsjckQTMbByjUC7whM(this.f$0);
    }
}
