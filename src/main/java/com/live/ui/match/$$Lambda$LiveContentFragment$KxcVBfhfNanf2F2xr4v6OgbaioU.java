/*
 * Dismiss listener that sends the closed dialog and the captured fragment to a static
 * LiveContentFragment handler, running on every dismissal of the dialog it is attached to.
 */
package com.live.ui.match;

import android.content.DialogInterface;

public final /* synthetic */ class $$Lambda$LiveContentFragment$KxcVBfhfNanf2F2xr4v6OgbaioU implements DialogInterface.OnDismissListener {
    public final /* synthetic */ LiveContentFragment f$0;

    public /* synthetic */ $$Lambda$LiveContentFragment$KxcVBfhfNanf2F2xr4v6OgbaioU(LiveContentFragment liveContentFragment) {
        this.f$0 = liveContentFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LiveContentFragment._lambda$KxcVBfhfNanf2F2xr4v6OgbaioU(this.f$0, dialogInterface);
    }
}
