/*
 * A Runnable that captures a SubtitleManager and a TextView. When run, it passes both, manager
 * first, to a static SubtitleManager method.
 */
package com.module.l.view;

import android.widget.TextView;

public final class $$Lambda$a$2tfcyziHiFAzL7Js8jTyx5OMAOU implements Runnable {
    public final SubtitleManager f$0;
    public final TextView f$1;

    public $$Lambda$a$2tfcyziHiFAzL7Js8jTyx5OMAOU(SubtitleManager subtitleManager, TextView textView) {
        this.f$0 = subtitleManager;
        this.f$1 = textView;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$2tfcyziHiFAzL7Js8jTyx5OMAOU(this.f$0, this.f$1);
    }
}
