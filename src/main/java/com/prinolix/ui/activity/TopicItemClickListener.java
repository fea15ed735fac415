/*
 * Relays adapter item clicks to TopicActivity.handleItemClick, passing the activity plus the
 * adapter view, item view, position and row id exactly as received.
 */
package com.prinolix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

public final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    public final TopicActivity activity;

    public TopicItemClickListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TopicActivity.handleItemClick(this.activity, adapterView, view, i, j);
    }
}
