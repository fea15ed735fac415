/*
 * Calls TopicMoreActivity.runPending for the stored activity each time this task runs.
 */
package com.prinolix.ui.activity;

public final class TopicMoreRunnable implements Runnable {
    public final TopicMoreActivity activity;

    public TopicMoreRunnable(TopicMoreActivity topicMoreActivity) {
        this.activity = topicMoreActivity;
    }

    @Override
    public final void run() {
        TopicMoreActivity.runPending(this.activity);
    }
}
