/*
 * Forwards item clicks from an AdapterView to a static LiveChannelFragment handler, passing the
 * captured fragment along with the adapter view, clicked row view, position and row id unchanged.
 */
package com.live.ui.match;

import android.view.View;
import android.widget.AdapterView;

public final /* synthetic */ class $$Lambda$LiveChannelFragment$fMzn6gXWFRxz7G9J9GeFznR_$_DLY implements AdapterView.OnItemClickListener {
    public final /* synthetic */ LiveChannelFragment f$0;

    public /* synthetic */ $$Lambda$LiveChannelFragment$fMzn6gXWFRxz7G9J9GeFznR_$_DLY(LiveChannelFragment liveChannelFragment) {
        this.f$0 = liveChannelFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LiveChannelFragment._lambda$fMzn6gXWFRxz7G9J9GeFznR_$_DLY(this.f$0, adapterView, view, position, id);
    }
}
