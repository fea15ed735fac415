/*
 * Forwards list item clicks to the static LiveContentFragment.onChannelItemClick, passing all four
 * AdapterView arguments through unchanged.
 */
package com.live.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * It holds no state, so one shared instance serves every list, and the private constructor
     * keeps it the only one.
     */
    public static final ChannelItemClickListener INSTANCE = new ChannelItemClickListener();

    private ChannelItemClickListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LiveContentFragment.onChannelItemClick(parent, view, position, id);
    }
}
