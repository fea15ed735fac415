/*
 * Forwards item clicks from an AdapterView to a static HomeLiveFragment handler, passing the
 * captured fragment plus the adapter view, the clicked row view, its position and its row id
 * unchanged.
 */
package com.live.ui.match;

import android.view.View;
import android.widget.AdapterView;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$Yvmcv5eYNY5ShuM_$_GYjqHUbXNGM implements AdapterView.OnItemClickListener {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$Yvmcv5eYNY5ShuM_$_GYjqHUbXNGM(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        HomeLiveFragment._lambda$Yvmcv5eYNY5ShuM_$_GYjqHUbXNGM(this.f$0, adapterView, view, position, id);
    }
}
