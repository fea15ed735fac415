/*
 * A Runnable bound to one SubtitleManager, which it passes to a static SubtitleManager method each
 * time it runs.
 */
package com.module.l.view;

public final class $$Lambda$a$Ln_pPv4fl52t_tXuRC6nY_$_WVx04 implements Runnable {
    public final SubtitleManager f$0;

    public $$Lambda$a$Ln_pPv4fl52t_tXuRC6nY_$_WVx04(SubtitleManager subtitleManager) {
        this.f$0 = subtitleManager;
    }

    @Override
    public final void run() {
        SubtitleManager._lambda$Ln_pPv4fl52t_tXuRC6nY_$_WVx04(this.f$0);
    }
}
