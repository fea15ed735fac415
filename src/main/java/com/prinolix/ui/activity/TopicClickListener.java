/*
 * Forwards view clicks to TopicActivity.handleViewClick with the held activity and the clicked
 * view as its arguments.
 */
package com.prinolix.ui.activity;

import android.view.View;

public final class TopicClickListener implements View.OnClickListener {
    public final TopicActivity activity;

    public TopicClickListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public final void onClick(View view) {
        TopicActivity.handleViewClick(this.activity, view);
    }
}
