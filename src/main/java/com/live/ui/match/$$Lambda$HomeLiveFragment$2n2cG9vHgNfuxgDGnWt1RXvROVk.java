/*
 * Forwards each click on the view it is attached to into a static HomeLiveFragment handler,
 * together with the fragment instance stored when the listener was created.
 */
package com.live.ui.match;

import android.view.View;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$2n2cG9vHgNfuxgDGnWt1RXvROVk implements View.OnClickListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$2n2cG9vHgNfuxgDGnWt1RXvROVk(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeLiveFragment._lambda$2n2cG9vHgNfuxgDGnWt1RXvROVk(this.f$0, view);
    }
}
