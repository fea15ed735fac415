/*
 * A Runnable that captures a TextView, an SrtItem and a SubtitleManager. When run, it forwards all
 * three, in exactly that order, to a static SubtitleManager method, which receives the manager
 * last.
 */
package com.module.l.view;

import android.widget.TextView;

import com.module.bean.SrtItem;

public final class $$Lambda$a$mus_JamdgWrgNtk5ACvzUlP3ShU implements Runnable {
    public final TextView f$0;
    public final SrtItem f$1;
    public final SubtitleManager f$2;

    public $$Lambda$a$mus_JamdgWrgNtk5ACvzUlP3ShU(TextView textView, SrtItem srtItem, SubtitleManager subtitleManager) {
        this.f$0 = textView;
        this.f$1 = srtItem;
        this.f$2 = subtitleManager;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$mus_JamdgWrgNtk5ACvzUlP3ShU(this.f$0, this.f$1, this.f$2);
    }
}
