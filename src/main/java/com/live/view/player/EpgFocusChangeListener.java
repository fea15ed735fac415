/*
 * Focus listener bound to one EpgPlayerView; each focus change on the view it is attached to is
 * passed, with that view and flag, to a static EpgPlayerView method.
 */
package com.live.view.player;

import android.view.View;

public final class EpgFocusChangeListener implements View.OnFocusChangeListener {
    public final EpgPlayerView epgPlayerView;

    public EpgFocusChangeListener(EpgPlayerView epgPlayerView) {
        this.epgPlayerView = epgPlayerView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EpgPlayerView.lambda$new$0$EpgPlayerView(this.epgPlayerView, view, hasFocus);
    }
}
