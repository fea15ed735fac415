/*
 * Item-click listener that passes no fragment, so its static LiveContentFragment handler works
 * only from the adapter view, the clicked row view, its position and its row id.
 */
package com.live.ui.match;

import android.view.View;
import android.widget.AdapterView;

public final /* synthetic */ class $$Lambda$LiveContentFragment$b5FBTPLhPNX6K70ykHCYXSKBtcQ implements AdapterView.OnItemClickListener {
    /**
     * Holds no state, so one shared instance can serve every list it is set on.
     */
    public static final /* synthetic */ $$Lambda$LiveContentFragment$b5FBTPLhPNX6K70ykHCYXSKBtcQ INSTANCE = new $$Lambda$LiveContentFragment$b5FBTPLhPNX6K70ykHCYXSKBtcQ();

    private /* synthetic */ $$Lambda$LiveContentFragment$b5FBTPLhPNX6K70ykHCYXSKBtcQ() {
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LiveContentFragment._lambda$b5FBTPLhPNX6K70ykHCYXSKBtcQ(adapterView, view, position, id);
    }
}
