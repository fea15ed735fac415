/*
 * A Runnable that keeps a single TextView and, when run, passes it to a static SubtitleManager
 * method.
 */
package com.module.l.view;

import android.widget.TextView;

public final class $$Lambda$a$pVznwiUgNxjgTkwXnrNXwyNbg4k implements Runnable {
    public final TextView f$0;

    public $$Lambda$a$pVznwiUgNxjgTkwXnrNXwyNbg4k(TextView textView) {
        this.f$0 = textView;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$pVznwiUgNxjgTkwXnrNXwyNbg4k(this.f$0);
    }
}
