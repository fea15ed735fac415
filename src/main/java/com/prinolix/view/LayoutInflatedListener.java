/*
 * AsyncLayoutInflater callback that hands the inflated view, its resource id and parent, together
 * with the notification bar from construction, to NotificationBar.onLayoutInflated; the inflater
 * delivers it on the main thread, so the handler may attach views directly.
 */
package com.prinolix.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public final class LayoutInflatedListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final NotificationBar notificationBar;

    public LayoutInflatedListener(NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    @Override
    public final void onInflateFinished(View view, int resid, ViewGroup parent) {
        NotificationBar.onLayoutInflated(this.notificationBar, view, resid, parent);
    }
}
