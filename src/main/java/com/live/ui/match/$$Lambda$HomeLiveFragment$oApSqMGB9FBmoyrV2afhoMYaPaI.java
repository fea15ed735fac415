/*
 * Dismiss listener that sends the closed dialog and the captured fragment to a static
 * HomeLiveFragment handler, running on every dismissal of the dialog it is attached to.
 */
package com.live.ui.match;

import android.content.DialogInterface;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$oApSqMGB9FBmoyrV2afhoMYaPaI implements DialogInterface.OnDismissListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$oApSqMGB9FBmoyrV2afhoMYaPaI(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HomeLiveFragment._lambda$oApSqMGB9FBmoyrV2afhoMYaPaI(this.f$0, dialogInterface);
    }
}
